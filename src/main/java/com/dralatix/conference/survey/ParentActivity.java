/*
 * Base list screen for surveys and polls: the current argument value picks a survey-link query,
 * the results are grouped into header and content rows, and SurveyHeaderRowAdapter shows them. A
 * shared click listener opens details only for links that isEnabled lets through. It also keeps a
 * day index over the configured tabs, which starts at the tab whose argument is today's date.
 * Subclasses call setupActivity and a setRowContentView overload after onCreate.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

import java.util.ArrayList;

public class ParentActivity extends QMListActivity {
	
	/**
	 * These keys are compared with getCurrentValue to choose the query, and they are passed to
	 * SurveyHeaderRowAdapter to pick header labels.
	 */
	public static String ALL_SURVEY = "allSurvey";
	public static String ALL_POLL = "allPoll";
	public static String GENERAL_SURVEY = "generalSurvey";
	public static String SESSION_SURVEY = "sessionSurvey";
	public static String GENERAL_POLL = "generalPoll";
	public static String SESSION_POLL = "sessionPoll";
	/**
	 * When true, bindListViewContents runs no query and builds no row list.
	 */
	public boolean isPolling = false;
	
    protected String mArgument;
    
	private Cursor mCursor;
	private String eventId = null;
	/**
	 * Header-plus-content rows built from mCursor; when this list is set, row clicks index it
	 * directly instead of the list view's cursor.
	 */
	private ArrayList<SurveyTemplateEventLink> mRowContents = null;
    
	private EventRowCursorAdapter mEventAdapter;
	private SurveyHeaderRowAdapter mSurveyAdapter;
	protected SurveyRowCursorAdapter cursorAdapter = null;
	
	private int currentDateIndex = 0;
    private int numberOfDays = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = this.getIntent().getExtras();
		eventId = extras.getString(QMBundleKeys.EVENT_ID);    
		
		// A position maps to a link from mRowContents when that list exists, otherwise from the
		// cursor row at that position. Links that isEnabled rejects are ignored, and the others
		// open SurveyDetails with the row id as RECORD_ID.
		onListClick = new AdapterView.OnItemClickListener() { 
	        public void onItemClick(AdapterView<?> parent,
	                View view, int position, long id) {
	            //Open the survey details
	        	SurveyTemplateEventLink link;
	        	if(mRowContents != null) {
		        	link  = mRowContents.get(position);
	        	} else {
	        		Cursor cursorTemp = (Cursor)mListView.getItemAtPosition(position);
	        		link = new SurveyTemplateEventLink(cursorTemp);
	        	}
	        	if(ParentActivity.isEnabled(link)) {
		            Bundle bundle = new Bundle();
		            bundle.putLong(QMBundleKeys.RECORD_ID, id);   	        
		            launchDetailsActivity(bundle, "SurveyDetails");
	        	}
	        }
	    };


	    // Get the dates for the right and middle bar
	    if(null != qComponent){
		    currentDateIndex = determineCurrentDateIndex();
	        numberOfDays = determineNumberOfDays();
	    }
		
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Reattaches the listener built in onCreate, which is why onCreate must run before this.
		mListView.setOnItemClickListener( onListClick );
	}

    //this method determines which tab based on today's date
    private int determineCurrentDateIndex() {
    	// Returns the first tab whose argument equals today's date string, else 0; with tabs for
    	// yesterday, today and tomorrow it returns 1. A missing tab list ends in a caught
    	// NullPointerException and a result of 0.
    	try {
		    int numberOfDates = qComponent.tabs.size();
		    for(int i = 0; i < numberOfDates; i++) {
	            QMTab aTab = qComponent.tabs.get(i);
	            String tabDate = aTab.argument;
	            String currentDate = DateTimeExtensions.getCurrentDateString();
	            if(currentDate.equals(tabDate)) {
	                return i;
	            } 
		    }
    	} catch(NullPointerException e) {
    		e.printStackTrace();
    	}
    	return 0;
    }
    
	private int determineNumberOfDays() {
		if (qComponent.tabs == null) {return 0;}
		return qComponent.tabs.size();
	}
    
	public int getCurrentDateIndex(){
		return this.currentDateIndex;
	}
    /**
     * The returned value selects the query in bindListViewContents and the header wording in
     * SurveyHeaderRowAdapter.
     */
    protected String getCurrentValue() {
    	String value = "";
    	try {
    		value = mArgument;
    	} catch(ArrayIndexOutOfBoundsException e) {
    		// no problem--just return the blank value ''
    	}
    	return value;
    }
    
    private void setCurrentDateIndex(int index) {
		// Out-of-range values are ignored rather than clamped: with 3 days and index 2,
		// incrementing asks for 3 and the index stays 2.
		if ( index > -1 && index < numberOfDays) {
			currentDateIndex = index;
		}
	}
    
    public void incrementCurrentDateIndex() {
    	this.setCurrentDateIndex(currentDateIndex + 1);
    }
    
    public void decrementCurrentDateIndex() {
    	this.setCurrentDateIndex(currentDateIndex - 1);
    }
    
    public int getNumberOfDays() {
    	return this.numberOfDays;
    }
    
	@Override
	public void setLeftMiddleBarButton(Context context, String rightText) {
	}
	@Override
	public void setCenterMiddleBarButton(Context context, String rightText) {
	}
	@Override
	public void setRightMiddleBarButton(Context context, String rightText) {
	}
	
	/**
	 * isPolling is stored before the inherited call so that it is already set if that call binds
	 * the list.
	 */
	protected void setRowContentView(int rowId, boolean isPolling) {
	    this.isPolling = isPolling;
	    super.setRowContentView(rowId);
	}
	
	@Override
	protected void bindListViewContents(int rowContentViewId) {
        int backgroundId = -1;
        // With isPolling false, the current value picks one of six queries; an unmatched value
        // leaves mCursor as it was.
        if(!isPolling){        
            
            if( getCurrentValue().equals( GENERAL_SURVEY )){
                mCursor =  SurveyTemplateEventLink.getSurveyEventLinksSortedBySurveyEventLinksWithoutPollAndEvent();
            } else if ( getCurrentValue().equals( GENERAL_POLL )) {
                mCursor =  SurveyTemplateEventLink.getSurveyEventLinksSortedBySurveyEventLinksWithoutEventAndWithPoll();
            } else if ( getCurrentValue().equals( SESSION_SURVEY )) {
                mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithoutPoll();
            } else if ( getCurrentValue().equals( SESSION_POLL )) {
                mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithPoll();
            } else if ( getCurrentValue().equals( ALL_POLL )) {
                mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedAllPoll();
            } else if ( getCurrentValue().equals( ALL_SURVEY )) {
                mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedAllSurvey();
            }
            
            try {
                // Splits the cursor's links into rows with header entries; if this throws
                // NoSuchFieldException, mRowContents keeps its previous value.
                mRowContents = SurveyTemplateEventLink.getSurveyTemplateEventLinksAndHeaders( mCursor );
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        
        // With rows, the layout gets the default background; with none, backgroundId is still -1
        // here, so the background is left as it was.
        if(mCursor.getCount() == 0) {
            if(backgroundId != -1) {
                View rl = this.findViewById(R.id.layout);
                rl.setBackgroundResource( backgroundId );
            }
        } else {
            this.findViewById(R.id.layout).setBackgroundResource(R.drawable.bg_views_default);
        }
        // The current value goes in as the adapter's title, which chooses the header texts.
        mSurveyAdapter = new SurveyHeaderRowAdapter( this,rowContentViewId, R.layout.header_row, mRowContents, true, SurveyTemplateEventLink.class, mListView, getCurrentValue() ); 
        mListView.setOnItemClickListener( onListClick );
        mListView.setAdapter(mSurveyAdapter);
	}

	@Override
	protected void bindContents() {
	}
    
	@Override
	protected void styleViews() {
        
    }

    @Override
    protected void onDestroy() {
    	if(mCursor != null) {
    		mCursor.close();
    	}
        super.onDestroy();
    }
    
	/**
	 * Tells whether a link's row can be opened. A link that already carries isCompleted returns
	 * that stored value with no query. Otherwise the template's isPoll flag picks the poll or the
	 * survey completion query; if that query reports completion, isCompleted is written onto the
	 * link so later calls skip the query, and false is returned.
	 */
	public static boolean isEnabled(SurveyTemplateEventLink link) {
		String surveTemplateEventLinkId = link.getString("surveyTemplateEventLinkId");
		
		boolean enabled = true;
		if(link.containsField("isCompleted")) {
			//if the entity already contains the "isCompleted" field, do not do a query - just read the data
			enabled = link.getBoolean("isCompleted");
		} else {
			//if the entity doesn't contain the "isCompleted" field, query the correct table
			//and store the field on the entity when the survey is completed
			SurveyTemplate st = new SurveyTemplate(link.getString("surveyTemplateId"));
	    	boolean isCompleteCursor;
	    	int isCompleteInd = 0;
	    	if(st.getBoolean("isPoll")) {
	    		isCompleteCursor = SurveyTemplateEventLink.getIsCompletedPollBySurveyTemplateEventLinkId(surveTemplateEventLinkId);
	    	} else {
	    		isCompleteCursor = SurveyTemplateEventLink.getIsCompletedSurveyBySurveyTemplateEventLinkId(surveTemplateEventLinkId);
	    	}
	    	st.invalidate();
			if(isCompleteCursor){
				link.setValue("isCompleted", isCompleteInd); 
				
	            enabled = false;
	        }
		}
		return enabled;
	}
}
