/*
 * Shows attendee lists in tabs: it picks a layout sized to the tab count, then prepares the tab
 * host and fills it.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class AttendeeTabActivity extends ParentTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // Tab counts other than 2 to 5 set no layout here.
        switch ( getNumberOfTabs() ) {
            case 2:
                setContentView( R.layout.list_view_two_tabs );
                break;
            case 3:
                setContentView( R.layout.list_view_three_tabs );
                break;
            case 4:
                setContentView( R.layout.list_view_four_tabs );
                break;
            case 5:
                setContentView( R.layout.list_view_five_tabs );
                break;
            default:
                break;
        }

        // Runs first because it stores the tab host that setTabs adds each tab to.
        setupActivity();
        setTabs();

    }

}
