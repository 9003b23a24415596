/*
 * Single-screen event list that steps through the days tracked by ParentActivity's date index. The
 * previous and next buttons move the index and rebind the list, then refresh button visibility and
 * the title. The views are looked up in setupActivity, so it must run after setContentView and
 * before the listeners are attached.
 */
package com.dralatix.conference.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.FIS2012.R;

public class EventsActivity extends ParentActivity {

    private TextView mTitlebar;
    private Button mNextButton;
    private Button mPrevButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.events);
        setupActivity();

        // Order matters: the index moves and the list is requeried first, then visibility and
        // title read the new index.
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousDate();
                setVisibility();
                mTitlebar.setText(getCurrentDate());
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextDate();
                setVisibility();
                mTitlebar.setText(getCurrentDate());
            }
        });
        
        // Sets the initial button state and list for the date index chosen in
        // ParentActivity.onCreate.
        setVisibility();
        bindListViewContents(R.layout.events_row);
    }
    
    @Override
    protected void setupActivity() {
        super.setupActivity();
        mTitlebar = (TextView) findViewById(R.id.eventsTitlebar);
        mPrevButton = (Button) findViewById(R.id.eventsPrevButton);
        mNextButton = (Button) findViewById(R.id.eventsNextButton);
    }
    
    /**
     * ParentActivity ignores moves past the last day, so at the end the index stays put and the
     * same date is rebound.
     */
    private void goToNextDate() {
        super.incrementCurrentDateIndex();
        bindListViewContents(R.layout.events_row);
    }
    
    private void goToPreviousDate() {
        super.decrementCurrentDateIndex();
        bindListViewContents(R.layout.events_row);
    }
    
    /**
     * With 3 days, index 0 hides previous, index 2 hides next, and index 1 shows both. With one
     * day, index 0 takes the first branch, so next stays visible.
     */
    private void setVisibility() {
        if( getCurrentDateIndex() == 0) {
            mNextButton.setVisibility(View.VISIBLE);
            mPrevButton.setVisibility(View.INVISIBLE);
        } else if( getCurrentDateIndex() == getNumberOfDays()-1) {
            mNextButton.setVisibility(View.INVISIBLE);
            mPrevButton.setVisibility(View.VISIBLE);
        } else {
            mNextButton.setVisibility(View.VISIBLE);
            mPrevButton.setVisibility(View.VISIBLE);
        }
    }
}
