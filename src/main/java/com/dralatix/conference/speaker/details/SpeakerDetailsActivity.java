/*
 * Speaker details screen that places the speaker's info block above the events as a list header
 * and reuses the parent's setup, styling and binding. onCreate calls these in order once the
 * layout and header are in place. onResume then reloads the events with a row layout made for
 * speakers.
 */
package com.dralatix.conference.speaker.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dralatix.FIS2012.R;

public class SpeakerDetailsActivity extends ParentDetailsActivity {

    private static final String TAG = SpeakerDetailsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_details);
        ListView mListView = (ListView) findViewById(R.id.speakerEventListView);
        View headerView = getLayoutInflater().inflate(R.layout.speaker_info_details, null);
        headerView.setBackgroundColor(Color.TRANSPARENT);
        headerView.setClickable(false);
        // Added before bindContents sets the adapter; false for isSelectable keeps the header out
        // of row selection and clicks.
        mListView.addHeaderView(headerView, null, false);

        setupActivity();
        styleViews();
        bindContents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display this row layout replaces
        // events_row; each return to the screen queries the events again.
        setSpeakerEventsList(R.layout.events_row_for_speakers);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
    }

    @Override
    protected void styleViews() {
        super.styleViews();
    }

    @Override
    protected void bindContents() {
        super.bindContents();
    }
}
