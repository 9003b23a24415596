/*
 * Shows the events for one date given by the intent's "componentArgument", with the header and
 * title bars hidden. It overrides getCurrentDate to return that argument, so ParentActivity's
 * bindListViewContents queries this fixed date instead of its date index, and the list is rebound
 * on each resume.
 */
package com.dralatix.conference.event;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;

public class EventTabFragment extends ParentActivity {

    private String mArgument;
    private int mTabOrder;
    private int mBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);

        // The intent extras must be present or these lookups throw.
        mArgument = getIntent().getExtras().getString("componentArgument");
        mBackground = getIntent().getExtras().getInt("componentBackground");

        setupActivity();
        setBackground(mBackground);
        mTabOrder = getIntent().getExtras().getInt("tab_order");
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // Both bars must exist in R.layout.events, so setContentView has to come before
        // setupActivity.
        ViewGroup g = (ViewGroup) findViewById(R.id.headerBarLayout);
        g.setVisibility(View.GONE);
        ViewGroup vg = (ViewGroup) findViewById(R.id.titleBar);
        vg.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindListViewContents(R.layout.events_row);
    }

    @Override
    protected String getCurrentDate(){
        return mArgument;
    }
}
