/*
 * Tab-based events screen that sets the tabbed list layout, then runs setupActivity before
 * ParentTabActivity's setTabs. It also keeps a protected row-adapter field for event rows.
 */
package com.dralatix.conference.event;

import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;

public class EventsTabActivity extends ParentTabActivity {

    private static final String TAG = EventsTabActivity.class.getSimpleName();
    protected EventRowCursorAdapter eventRowAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_tabs);
        setupActivity();
        setTabs();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
    }
}
