/*
 * Lists attendees with a messaging row layout, ordered by the component's SortBy argument. A click
 * on a row opens attendee details, the header bar is hidden after binding, and the cursor is
 * closed on destroy.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter1;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTabFragment1 extends ParentActivity{

    private String mTabArgument;
    private Cursor mCursor;
    private AttendeeRowCursorAdapter1 mAttendeeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendees);

        mTabArgument = getIntent().getExtras().getString("componentArgument");

        setupActivity();

        bindListViewContents(R.layout.attendees_row_with_messaging);

        View group = findViewById(R.id.headerBarLayout);
        group.setVisibility(View.GONE);
    }

    @Override
    protected void bindListViewContents(int rowViewId) {
        // Maps SortBy to an ordering string. "First" gives firstname then lastname, "Last" gives
        // lastname then firstname, and any other value leaves an empty string.
        String sortBy = qComponent.getArgument("SortBy");
        String orderBy = "";
        if (sortBy.equals("First")) {
            orderBy = "firstname, lastname";
        } else if (sortBy.equals("Last")) {
            orderBy = "lastname, firstname";
        }	
        mCursor = Attendee.getAttendeesListSortBy(orderBy);
        super.showCursorCount(mCursor, "Attendee");

        // Unlike AttendeeTabFragment, the adapter gets fixed boolean flags here rather than the
        // result of a hasDetailsComponent check.
        mAttendeeAdapter = new AttendeeRowCursorAdapter1(
                AttendeeTabFragment1.this,
                mCursor,
                rowViewId, false, true);

        mListView.setOnItemClickListener(onListClick);
        setListAdapter(mAttendeeAdapter,"No Attendees Found");

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mCursor.close();
    }

}
