/*
 * Shows the attendee list with a messaging row layout. It replaces ParentActivity's binding with a
 * query given an empty sort argument, and wraps the result in AttendeeRowCursorAdapter2.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;

import java.util.ArrayList;

public class AttendeesActivity2 extends ParentActivity {
	
	private ArrayList<Attendee> listAttendees = null;
	private AttendeeRowCursorAdapter2 mAttendeeAdapter;
	private AttendeeRowHeaderAdapter mAttendeeHeaderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendees);

		setupActivity();
		
		setRowContentView(R.layout.attendees_row_with_messaging);
	}

	@Override
	protected void bindListViewContents(int rowViewId) {
		qComponent.getArgument("SortBy");
		Cursor cursor = Attendee.getAttendeesListSortBy("");
		// The activity manages this cursor's lifecycle, so unlike in ParentActivity it is not kept
		// in a field or closed in onDestroy.
		startManagingCursor(cursor);
		
		super.showCursorCount(cursor, "Attendee");		
		
		mAttendeeAdapter = new AttendeeRowCursorAdapter2(
				AttendeesActivity2.this, 
				cursor, 
				rowViewId,
				true,
				QMActivity.hasDetailsComponent("AttendeeDetails"));
		
		mListView.setOnItemClickListener(onListClick);
		// The adapter is set on the list directly, so no empty-list message is supplied as
		// setListAdapter does elsewhere.
		mListView.setAdapter(mAttendeeAdapter);	
	}

}
