/*
 * Sponsor list screen. onCreate sets the layout, finds the list and calls bindListViewContents.
 * That method queries sponsors by type, turns the cursor into a list that includes header entries,
 * and attaches a SponsorRowHeaderAdapter with the inherited click listener. The cursor and the
 * list are kept in fields so onDestroy can close and clear them.
 */
package com.dralatix.conference.sponsor;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Sponsor;

import java.util.ArrayList;

public class SponsorsActivity extends ParentActivity {
    
    private static final String TAG = SponsorsActivity.class.getSimpleName();

    protected SponsorRowHeaderAdapter mSponsorAdapter;

    protected ArrayList<Sponsor> mSponsors;

    private Cursor mCursor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsors);

        setupActivity();
        mListView = (ListView) findViewById(R.id.listView);
        bindListViewContents(R.layout.sponsors_row);
    }

    @Override
    protected void bindListViewContents(int layout) {
        super.bindListViewContents(layout);
        mCursor = Sponsor.getSponsorsBySponsorType();

        // With no sponsors, the screen shows a background drawable and hides the list, while the
        // rest of the method still runs on the empty cursor.
        if (mCursor.getCount() == 0) {
            setBackground(R.drawable.bg_event_partners);
            mListView.setVisibility(View.GONE);
        }

        super.showCursorCount(mCursor, TAG);
        try {
            // Groups entries by the sponsorType field; a NoSuchFieldException leaves the list with
            // no adapter or click listener and only shows a debug message.
            mSponsors = Sponsor.getSponsorsAndHeaders(mCursor, "sponsorType", -1);
            // header_row is the layout used for section header items, and true is passed as the
            // adapter's sort flag.
            mSponsorAdapter = new SponsorRowHeaderAdapter(this, layout, R.layout.header_row, mSponsors, true, Sponsor.class, mListView);
            mListView.setAdapter(mSponsorAdapter);

            mListView.setOnItemClickListener(super.getItemClickListener());
            mListView.requestFocus();
        } catch (NoSuchFieldException e) {
            Globals.showDebugMessage(this, "NoSuchFieldException: Failed to find sponsorType in sponsor");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the sponsor list and closes the cursor after the superclass's teardown.
        super.onDestroy();
        mSponsors.clear();
        mCursor.close();
    }
}
