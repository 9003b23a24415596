/*
 * Speaker search screen over all speakers sorted by name, filtered by the base class as text is
 * typed. The starting scope, name or company, comes from the intent's SEARCH_INDEX extra. A popup
 * lets the user switch scope, and the choice is passed to the SpeakerRowCursorAdapter as its
 * search type. Tapping a row launches SpeakerDetails for its id.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Speaker;

public class SpeakerSearchActivity extends SearchActivity {

    /**
     * Scope values, used both as the SEARCH_INDEX extra and as the adapter's search type.
     */
    public static final int SEARCH_NAME = 0;
    public static final int SEARCH_COMPANY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = this.getIntent().getExtras();
        if(b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)) {
            int startingIndex = b.getInt(QMBundleKeys.SEARCH_INDEX);
            String hintString = "";
            // An index other than the two scopes leaves the hint empty and is still stored as
            // mCurrentState.
            switch (startingIndex) {
            case SEARCH_NAME:
                hintString = "Search Names";
                break;
            case SEARCH_COMPANY:
                hintString = "Search Companies";
                break;
            }
            mSearchEditText.setHint(hintString);
            mCurrentState = startingIndex;
        } else {
            // Without the extra, the screen starts on name search.
            mSearchEditText.setHint("Search Names");
            mCurrentState = SEARCH_NAME;
        }
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The id is the row id of the tapped speaker, passed under RECORD_ID.
                bundle.putLong(QMBundleKeys.RECORD_ID, id);
                launchDetailsActivity(bundle, "SpeakerDetails");
            }
        };
        return onListClick;
    }

    @Override
    public void setupActionItems() {
        mSearchScopeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickAction qa = new QuickAction(v);
                // Remembered so the chosen action item can dismiss it
                currentQuickActionBar = qa;
                qa.addActionItem(buildActionItem("Name", "Search Names", SEARCH_NAME));
                qa.addActionItem(buildActionItem("Company", "Search Companies", SEARCH_COMPANY));
                qa.show();

            }
        });
    }

    /**
     * On tap it resets the hint and text, dismisses the popup, and sets both mCurrentState and the
     * adapter's search type. The cast holds because setupAdapters, run from the base onCreate,
     * makes mCurrentAdapter a SpeakerRowCursorAdapter.
     */
    protected ActionItem buildActionItem(String title, final String searchHint, final int searchState) {
        ActionItem actionItem = new ActionItem();
        actionItem.setTitle(title);
        actionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchEditText.setHint(searchHint);
                mSearchEditText.setText("");
                currentQuickActionBar.dismiss();
                mCurrentState = searchState;
                SpeakerRowCursorAdapter adapter = (SpeakerRowCursorAdapter) mCurrentAdapter;
                adapter.setSearchType(searchState);
            }
        });
        return actionItem;
    }

    @Override
    public void setupAdapters() {
        // startManagingCursor lets the activity manage the cursor across its lifecycle; the
        // adapter is also given the result list view.
        Cursor cursor = Speaker.getSpeakersListSortedByName();
        startManagingCursor(cursor);
        mCurrentAdapter = new SpeakerRowCursorAdapter(this, cursor, R.layout.speakers_row, mSearchListView);
    }

    @Override
    protected void bindContents() {

    }

    @Override
    protected void styleViews() {

    }
}
