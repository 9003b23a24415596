/*
 * Lists attendees inside one tab. The tab's intent carries a sort argument, which is passed
 * unchanged to the attendee query. The resulting cursor feeds a row adapter, and a click on a row
 * opens attendee details through the listener that ParentActivity builds in onCreate. The cursor
 * is closed when the activity is destroyed.
 */
package com.dralatix.conference.attendee;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTabFragment extends ParentActivity {	

	private AttendeeRowCursorAdapter mAttendeeAdapter;
	private Cursor mCursor;
	private String mArgument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendees);	

		Intent i = getIntent();

		Bundle extras = i.getExtras();

		// mArgument must be set before bindListViewContents runs, because it becomes the query's
		// sort order.
		mArgument = extras.getString("componentArgument");

		setupActivity();

		bindListViewContents(R.layout.attendees_row);

		ViewGroup group = (ViewGroup) findViewById(R.id.contentsHeaderView);
		group.setVisibility(View.GONE);

	}

	@Override
	protected void bindListViewContents(int rowViewId) {
		mCursor = Attendee.getAttendeesListSortBy(mArgument);
		super.showCursorCount(mCursor, "Attendee");

		mAttendeeAdapter = new AttendeeRowCursorAdapter(
				AttendeeTabFragment.this, 
				mCursor, 
				rowViewId, 
				mListView,
		        hasDetailsComponent("AttendeeDetails"));
		mListView.setOnItemClickListener(onListClick);
		setListAdapter(mAttendeeAdapter,"No Attendees Found");

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases the cursor that the adapter was reading from.
		mCursor.close();
	}

}
