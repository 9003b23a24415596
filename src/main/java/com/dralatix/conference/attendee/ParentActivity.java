/*
 * Base attendee list screen. onCreate installs a click listener that opens the details view for
 * the clicked row's id, and bindListViewContents queries attendees by last name, wraps the cursor
 * in AttendeeRowCursorAdapter and attaches that listener. Subclasses replace the binding but reuse
 * onListClick, so their binding must run after this onCreate. The cursor opened here is closed in
 * onDestroy, and the bar button and styling hooks do nothing.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Attendee;

public class ParentActivity extends QMListActivity {  

    private AttendeeRowCursorAdapter mAttendeeAdapter;
    private Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The row id from the adapter is passed under RECORD_ID to the AttendeeDetails launch.
        onListClick  = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView,
                                    View childView, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong(QMBundleKeys.RECORD_ID, id);
                launchDetailsActivity(bundle, "AttendeeDetails");
            }
        };	

    } 

    @Override
    public void launchSearchView() {
        Intent i = new Intent(this, AttendeeSearchActivity.class);
        // NO_ANIMATION makes the search screen appear without the usual transition.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    @Override
    protected void bindListViewContents(int rowViewId) {
        mCursor = Attendee.getAttendeesListSortBy("lastName");
        super.showCursorCount(mCursor, "Attendee");

        mAttendeeAdapter = new AttendeeRowCursorAdapter(
                ParentActivity.this, 
                mCursor, 
                rowViewId, 
                mListView,
                hasDetailsComponent("AttendeeDetails"));

        setListAdapter(mAttendeeAdapter, "No Attendees Found");

        mListView.setOnItemClickListener(onListClick);

    }

    @Override
    protected void setupActivity(){
        super.setupActivity();
    }

    @Override
    protected void bindContents() {		
    }

    @Override
    protected void styleViews() {
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String string) {
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String string) {
    }

    @Override
    public void setRightMiddleBarButton(Context c, String string) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Subclasses that never call this class's bindListViewContents leave mCursor null, hence
        // the check.
        if (mCursor != null) {
            mCursor.close();
        }
    }

}
