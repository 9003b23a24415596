/*
 * Sponsor search screen that only opens a managed cursor of sponsors by sponsor type; it builds no
 * adapter and no scope popup.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.widget.AdapterView;

import com.dralatix.quickstart.model.Sponsor;

public class SponsorSearchActivity extends SearchActivity {

    public static final int SEARCH_NAME = 0;

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        // The base class registers this null, so row taps get no listener.
        return null;
    }

    @Override
    public void setupActionItems() {
    }

    @Override
    public void setupAdapters() {
        Cursor cursor = Sponsor.getSponsorsBySponsorType();
        startManagingCursor(cursor);
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }
}
