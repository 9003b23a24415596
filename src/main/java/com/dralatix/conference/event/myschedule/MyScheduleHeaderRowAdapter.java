/*
 * Binds the mixed list of date headers and schedule entries used by the schedule screen. A header
 * row shows its stored date, formatted and styled. An entry row loads an Event by its eventId to
 * fill the title, time range and location. getItemId and isHeader let the base adapter tell the
 * two kinds apart, and entries report the event's _id so a click listener receives a record id.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;

import java.util.ArrayList;

public class MyScheduleHeaderRowAdapter extends QMHeaderRowArrayAdapter {

	protected String TAG = MyScheduleHeaderRowAdapter.class.getSimpleName();

	public MyScheduleHeaderRowAdapter(Context context, int rowResourceId,
			int rowHeaderResourceId, ArrayList<?> list, boolean displayHeader,
			Class className, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, list, displayHeader,
				className, lv);

	}

	@Override
	protected void bindViews(View view, int position) {
		MySchedule mySchedule = (MySchedule) qList.get(position);

		if (mySchedule.isHeader) {
			TextView headerTextView = (TextView) view
					.findViewById(R.id.headerTextView);

			headerTextView
					.setBackgroundColor(QMDefaultStyleSheet
							.getEventRowHeaderBackgroundColor());
			headerTextView.setTextColor(QMDefaultStyleSheet
					.getEventRowHeaderTextColor());

			try {
				// Any failure in reading or formatting the date leaves the header blank, so
				// binding never throws here.
				headerTextView.setText(DateTimeExtensions.formatDateString(
						mySchedule.getString("date"),
						"EEEEE MMMMM dd"));
			} catch (Exception e) {
				headerTextView.setText("");
			}

		} else {

			// A new Event is built on every bind from the stored eventId, and it is invalidated
			// once its values have been read.
			Event event = new Event(
					mySchedule.getString("eventId"));

			TextView titleTextView = (TextView) view
					.findViewById(R.id.eventRowTitle);
			TextView timeTextView = (TextView) view
					.findViewById(R.id.eventRowScheduledTime);
			TextView locationTextView = (TextView) view
					.findViewById(R.id.eventRowLocation);

			titleTextView.setTextColor(QMDefaultStyleSheet
					.getEventRowTitleColor());
			timeTextView.setTextColor(QMDefaultStyleSheet.getEventRowTimeColor());
			locationTextView.setTextColor(QMDefaultStyleSheet
					.getEventRowLocationColor());

			String eventTitle = event
					.getString("title");

			titleTextView.setText(eventTitle);
			String startTime = DateTimeExtensions.formatTime(event
					.getLong("startTime"));
			String endTime = DateTimeExtensions.formatTime(event
					.getLong("endTime"));
			// Shown as "start - end", each side formatted from the event's stored long value.
			timeTextView.setText(startTime + " - " + endTime);

			String location = event
					.getString("location");
			locationTextView.setText(location);

			event.invalidate();
		}

	}

	@Override
	public long getItemId(int position) {

		long l;
		MySchedule s = (MySchedule) qList.get(position);
		if (s.isHeader) {
			Log.d(TAG, "Header should not be clickable");
			// Header rows have no event, so they return their own position as the id.
			l = position;
		} else {
			Event event = new Event(
					s.getString("eventId"));
			// Entry rows return the event's _id, which the click listener receives as the id
			// argument.
			l = event.getLong("_id");
			event.invalidate();
		}
		return l;
	}

	@Override
	protected boolean isHeader(int position) {
		MySchedule schedule = (MySchedule) qList.get(position);
		// The base adapter uses this flag to choose the header or the row layout.
		return schedule.isHeader;
	}

}
