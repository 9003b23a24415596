/*
 * Lists the surveys linked to one event, which is picked by a record id and a "Title" extra, and
 * reuses the list screen and row-click handling inherited from ParentActivity. onCreate resolves
 * the event id and title first, and bindListViewContents then uses them to query that event's
 * non-poll survey links and show them through a SurveyRowCursorAdapter instead of the parent's
 * grouped header list.
 */
package com.dralatix.conference.survey;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

public class EventSurveysFragment  extends ParentActivity {
    
    private Cursor mCursor;
    /**
     * Stays empty when the activity starts without extras.
     */
    private String eventId = "";
    private String title="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        this.setContentView(R.layout.survey);
        Bundle arguments = getIntent().getExtras();
        if(arguments != null) {
        	// The record id is turned into the event's eventId string, which is the key the
        	// survey-link query uses.
        	long eventRecordId = arguments.getLong(QMBundleKeys.RECORD_ID);
        	Event event = new Event(eventRecordId);
            eventId = event.getString("eventId");
            title = arguments.getString("Title");
        }
       
        setupActivity();
        // The single-argument inherited overload is used, so isPolling keeps its default of false.
        setRowContentView(R.layout.event_survey_row);
        ViewGroup searchBar = (ViewGroup) this.findViewById(R.id.headerBarLayout);
        searchBar.setVisibility(View.GONE);
    }
    
    @Override
    protected void bindListViewContents(int rowContentViewId) {
        mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithoutPoll(eventId);
        super.showCursorCount(mCursor, "Surveys");
        cursorAdapter = new SurveyRowCursorAdapter(this, mCursor, rowContentViewId, true);
        
        // Only the exact title "Evaluation" picks the survey wording; any other title, including
        // the empty default, shows the poll wording.
        if(title.equals("Evaluation")){
        	setListAdapter(cursorAdapter, "No Surveys Found");
        }else{
        	setListAdapter(cursorAdapter, "No Polls Found");
        }
        mListView.setOnItemClickListener(onListClick);

    }   
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refresh is skipped while the adapter holds no rows.
    	if(cursorAdapter.getCount() > 0) {
    		refresh();
    	}
    }
	@Override
	protected void styleViews() {
		super.styleViews();
	}

    @Override
    protected void onDestroy() {
    	// This cursor is separate from the one ParentActivity closes in its own onDestroy.
    	if(mCursor != null) {
    		mCursor.close();
    	}
    	super.onDestroy();
    }
}
