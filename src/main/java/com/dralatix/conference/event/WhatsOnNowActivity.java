/*
 * Lists the events happening now, with the window optionally widened by the component's
 * PlusTimeInterval argument in minutes. When nothing matches, it shows a dedicated background in
 * place of the list.
 */
package com.dralatix.conference.event;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.quickstart.model.Event;

public class WhatsOnNowActivity extends ParentActivity {
    
    private static final String TAG = WhatsOnNowActivity.class.getSimpleName();
    private Cursor mCursor;
    private EventRowCursorAdapter mEventAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whats_on_now);
        
        setupActivity();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        setRowContentView(R.layout.events_row);
    }
    
    @Override
    protected void bindListViewContents(int layout) {
        int plusMins = 0;
        try {
            // A missing or non-numeric argument leaves the extension at 0, while "15" passes 15 to
            // the query.
            plusMins = Integer.parseInt(qComponent.getArgument("PlusTimeInterval"));
        } catch (Exception e) { }
        mCursor = Event.getEventsWhatsOnNow(plusMins);
        
        // No Events Occurring Now Prompt
        if (mCursor.getCount() == 0) {
            setBackground(R.drawable.bg_whats_on);
            mListView.setVisibility(View.GONE);
        } else {
            setBackground();
            mListView.setVisibility(View.VISIBLE);
        }
        
        // The adapter is created on the first bind; later binds only swap in the new cursor.
        if(mEventAdapter == null) {
            mEventAdapter = new EventRowCursorAdapter(this, mCursor, layout);
            mListView.setAdapter(mEventAdapter);
        } else {
            mEventAdapter.changeCursor(mCursor);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor from the most recent bind, which the adapter may still reference.
        mCursor.close();
    }
}
