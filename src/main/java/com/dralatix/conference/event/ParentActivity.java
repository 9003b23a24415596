/*
 * Base for date-based event list activities. It tracks a current index into qComponent's tabs,
 * where each tab's argument is a date string, and binds a cursor of that date's events to the
 * list. onCreate installs the row click handler and, when qComponent exists, starts on the tab
 * matching today. Subclasses move the index with increment or decrement, which stay within [0,
 * numberOfDays), then call bindListViewContents to requery. onListClick is assigned in onCreate,
 * so setupActivity has to run after it.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Event;

public class ParentActivity extends QMListActivity {

    protected Cursor mCursor;
    private EventRowCursorAdapter mEventAdapter;

    private int currentDateIndex = 0;
    private int numberOfDays = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before setupActivity, which attaches it to the list view.
        onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong(QMBundleKeys.RECORD_ID, id);
                launchDetailsActivity(bundle, "EventDetails");

            }
        };

        // Without a component, the index and day count stay 0, so every later move is rejected.
        if (qComponent != null){
            currentDateIndex = determineCurrentDateIndex();
            numberOfDays = determineNumberOfDays();
        }
    }

    @Override
    protected void setupActivity(){
        super.setupActivity();
        mListView.setOnItemClickListener(onListClick);
    }

    /**
     * With tab arguments [a, b, c] and today equal to c, this returns 2; no match returns 0.
     */
    private int determineCurrentDateIndex() {
        int i = 0;
        try {
            int numberOfDates = qComponent.tabs.size();
            for (i = 0; i < numberOfDates; i++){
                QMTab aTab;
                aTab = qComponent.tabs.get(i);
                if(DateTimeExtensions.getCurrentDateString().equals(aTab.argument)) {
                    return i;
                }
            }
        } catch (NullPointerException e) {
            // A null tab list lands here and the method falls back to index 0.
            e.printStackTrace();
        }
        
        return 0; 
    }
    
    private int determineNumberOfDays(){
        return qComponent.tabs == null ? 0 : qComponent.tabs.size();
    }
    
    public int getCurrentDateIndex(){
        return currentDateIndex;
    }
    
    /**
     * Returns the current tab's date argument; s starts empty and is returned unchanged if the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    protected String getCurrentDate() {
        String s = "";
        try {
            s = qComponent.tabs.get(currentDateIndex).argument;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
            
        return s;
    }

    /**
     * Out-of-range values are dropped, not clamped: with 4 days, -1 or 4 leaves the index
     * unchanged.
     */
    private void setCurrentDateIndex(int index){
        if (index > -1 && index < numberOfDays){
            currentDateIndex = index;
        }
    }

    public void incrementCurrentDateIndex() {
        setCurrentDateIndex(currentDateIndex + 1);
    }
    
    public void decrementCurrentDateIndex() {
        setCurrentDateIndex(currentDateIndex - 1);
    }
    
    public int getNumberOfDays(){
        return numberOfDays;
    }

    @Override
    public void launchSearchView() {
        Intent i = new Intent(this, EventSearchActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    @Override
    protected void bindListViewContents(int layout) {
        // Each bind runs a new query. The first call creates the adapter with the "No Events
        // Found" empty text, and later calls swap the new cursor into the existing adapter.
        mCursor = Event.getEventsByDate(getCurrentDate());
        if(mEventAdapter == null){
            mEventAdapter = new EventRowCursorAdapter(this, mCursor, layout);
            setListAdapter(mEventAdapter, "No Events Found");
        } else {
            mEventAdapter.changeCursor(mCursor);
        }

    }

    @Override
    protected void bindContents(){
    }
    
    @Override
    protected void styleViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently queried cursor is closed here.
        if(mCursor != null){
            mCursor.close();
        }
    }

    @Override
    public void setRightMiddleBarButton(Context c, String title) {

    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {
    }

}
