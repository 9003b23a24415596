/*
 * Fills a mixed list of note rows and header rows, where each MyNote in qList carries an isHeader
 * flag. A header shows the title of the Event looked up through the note's objectId, or General
 * when that title is empty. A note row shows its formatted time and text. getItemId gives header
 * rows their list position instead of a database id, and isHeader answers from the same per-row
 * flag.
 */
package com.dralatix.conference.mynotes;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;

import java.util.ArrayList;

public class MyNotesHeaderRowAdapter extends QMHeaderRowArrayAdapter {

	protected String TAG = MyNotesHeaderRowAdapter.class.getSimpleName();

	protected QMActivity qmActivity;

	public MyNotesHeaderRowAdapter(QMActivity context, int rowResourceId,
			int rowHeaderResourceId, ArrayList<?> list, boolean displayHeader,
			Class className, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, list, displayHeader,
				className, lv);
		qmActivity = context;
	}

	@Override
	protected void bindViews(View view, int position) {

		MyNote qMyNote = (MyNote) qList.get(position);

		// Built for every row, header or not, and released by invalidate at the end of bindViews,
		// so no Event is kept between binds.
		Event qEvent = new Event(qMyNote.getString("objectId"));

		if (qMyNote.isHeader) {
			// create the header
			TextView headerTextView = (TextView) view
					.findViewById(R.id.headerTextView);
			view.setBackgroundColor(QMDefaultStyleSheet
					.getMyNotesHeaderRowBackgroundColor());
			headerTextView.setTextColor(QMDefaultStyleSheet
					.getMyNotesHeaderRowNameColor());

			String title = qEvent.getString("title");

			if (TextUtils.isEmpty(title)) {
				headerTextView.setText("General");

			} else {
				headerTextView.setText(title);
			}

		} else {

			TextView myNotesTimeTextView = (TextView) view
					.findViewById(R.id.myNotesTimeTextView);
			TextView myNotesTextView = (TextView) view
					.findViewById(R.id.myNotesTextView);

			myNotesTimeTextView.setTextColor(QMDefaultStyleSheet
					.getSpeakerRowNameColor());

			myNotesTextView.setTextColor(QMDefaultStyleSheet
					.getSpeakerRowCompanyColor());

			// Unlike MyNotesCursorAdapter, the stored time goes straight to
			// DateTimeExtensions.formatTime, with a numeric year-month-day pattern.
			myNotesTimeTextView.setText(DateTimeExtensions.formatTime(
					qMyNote.getLong("time"), "yyyy-MM-dd, h:mm a"));

			myNotesTextView.setText(qMyNote.getString("note"));

		}
		qEvent.invalidate();
	}

	@Override
	public long getItemId(int location) {
		long itemId;
		MyNote myNote = (MyNote) qList.get(location);
		if (myNote.isHeader) {
			// RETURN THE LOCATION INSTEAD OF THE CONTENT ID SO
			// THAT HEADERS ARE NOT CLICKABLE
			itemId = (long) location;
			Log.d(TAG, "Header should not be clickable");
		} else {
			// For a note row the id is its _id column, which the click listener in
			// MyNotesWithHeadersActivity passes on as RECORD_ID.
			itemId = myNote.getLong("_id");
		}
		return itemId;
	}

	@Override
	protected boolean isHeader(int position) {
		// Reads the same isHeader flag that bindViews branches on for this position.
		MyNote myNote = (MyNote) qList.get(position);
		return myNote.isHeader;
	}
}
