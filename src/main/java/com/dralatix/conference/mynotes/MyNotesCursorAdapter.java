/*
 * Binds rows of a notes Cursor to list rows: newView inflates the row layout given at
 * construction, and bindView wraps the current cursor row in a MyNote and fills the time and note
 * views. The stored time is read as seconds and formatted in the device's current time zone.
 */
package com.dralatix.conference.mynotes;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.MyNote;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyNotesCursorAdapter extends CursorAdapter {

	private int layout;
	private final LayoutInflater mInflater;

	public MyNotesCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MyNote note = new MyNote(cursor);
		TextView timeTextView = (TextView) view
				.findViewById(R.id.myNotesTimeTextView);
		TextView noteTextView = (TextView) view
				.findViewById(R.id.myNotesTextView);

		// Reset the defaults and collect the current device timezone
		TimeZone.setDefault(null);
		// Calendar.getInstance reads the default zone that was just reset, so tz is the device
		// zone, which the formatter below then uses by default.
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		// Set the default timezone to the current device timezone.
		TimeZone.setDefault(tz);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd h:mm a");

		long tempTime = note.getLong("time");

		// Date takes milliseconds, so the stored value is treated as seconds: a time of 60 becomes
		// 60000 ms, one minute after the epoch.
		Date resultDate = new Date(tempTime * 1000);

		// set the requested time on the date format (taking into account the
		// timezone that we are using.
		String time = sdf.format(resultDate);

		timeTextView.setText(time);

		// The note text column is shown as is, in the stylesheet's notes row color.
		noteTextView.setText(note.getString("note"));
		noteTextView.setTextColor(QMDefaultStyleSheet.getMyNotesRowTextColor());

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with attachToRoot false so the row comes back unattached and the list view
		// places it.
		View v = mInflater.inflate(layout, parent, false);
		return v;
	}

}
