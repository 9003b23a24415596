/*
 * Search screen that switches between three adapters (events, speakers and attendees), all built
 * up front in setupAdapters with events as the default. The scope comes from the SEARCH_INDEX
 * extra or from a popup; either way mCurrentState and mCurrentAdapter change together. The row
 * click listener is rebuilt from mCurrentState so taps open the details screen that matches the
 * list shown. onResume re-filters the current adapter with any text still in the box.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Speaker;

public class UniversalSearchActivity extends SearchActivity {
    @SuppressWarnings("unused")
    private static final String TAG = UniversalSearchActivity.class.getSimpleName();

    protected EventRowCursorAdapter eventRowAdapter;
    protected SpeakerRowCursorAdapter speakerRowAdapter;
    protected AttendeeRowCursorAdapter2 attendeeRowAdapter;

    /**
     * Numbered from 1, so the default 0 seen during the base onCreate lands in the listener's
     * default branch, which behaves like events.
     */
    private static final int SEARCH_EVENTS = 1;
    private static final int SEARCH_SPEAKERS = 2;
    private static final int SEARCH_ATTENDEES = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = this.getIntent().getExtras();
        if(b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)) {
            int startingIndex = b.getInt(QMBundleKeys.SEARCH_INDEX);
            // The adapters already exist here because the base onCreate called setupAdapters.
            // Events need no switch, since the events adapter is already current. An index outside
            // 1 to 3 leaves the hint and the events adapter as they were but is still stored as
            // the state.
            switch (startingIndex) {
            case SEARCH_EVENTS:
                mSearchEditText.setHint("Search Events");
                break;
            case SEARCH_SPEAKERS:
                mSearchEditText.setHint("Search Speakers");
                mCurrentAdapter = speakerRowAdapter;
                break;
            case SEARCH_ATTENDEES:
                mSearchEditText.setHint("Search Attendees");
                mCurrentAdapter = attendeeRowAdapter;
                break;
            }
            mCurrentState = startingIndex;
            // Replaces the listener that the base class registered with 0 as the state, now that
            // the real scope is known.
            mSearchListView.setOnItemClickListener(getListItemClickListener());
        } else {
            mSearchEditText.setHint("Search Events");
            mCurrentState = SEARCH_EVENTS;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String enteredText = mSearchEditText.getText().toString();
        if(!TextUtils.isEmpty(enteredText)) {
            // Filtering again on resume keeps the shown rows in step with text that was still in
            // the box while the activity was paused.
            mCurrentAdapter.getFilter().filter(enteredText);
        }
    }

    @Override
    public void setupActionItems() {
        mSearchScopeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickAction qa = new QuickAction(v);
                currentQuickActionBar = qa;
                // Each item captures the adapter field's value when the popup is opened, and
                // setupAdapters has already filled those fields.
                qa.addActionItem(buildActionItem("Events Schedule", "Search Events", SEARCH_EVENTS, eventRowAdapter));
                qa.addActionItem(buildActionItem("Speakers", "Search Speakers", SEARCH_SPEAKERS, speakerRowAdapter));
                qa.addActionItem(buildActionItem("Attendees", "Search Attendees", SEARCH_ATTENDEES, attendeeRowAdapter));
                qa.show();
            }
        });
    }

    /**
     * Selecting sets no search type; it only swaps mCurrentAdapter to the given one. The listener
     * is rebuilt after mCurrentState is set because getListItemClickListener switches on it; in
     * the reverse order, taps would open the previous scope's details.
     */
    private ActionItem buildActionItem(String title, final String searchHint, final int searchState, final CursorAdapter adapter) {
        ActionItem actionItem = new ActionItem();
        actionItem.setTitle(title);
        actionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchEditText.setHint(searchHint);
                mSearchEditText.setText("");
                currentQuickActionBar.dismiss();
                mCurrentState = searchState;
                mCurrentAdapter = adapter;
                mSearchListView.setOnItemClickListener(getListItemClickListener());
            }
        });
        return actionItem;
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    public void setupAdapters() {
        // Each list gets its own managed cursor, and the event adapter is set to its
        // SEARCH_STATE_ALL search type.
        Cursor cursor = Event.getEventsList();
        startManagingCursor(cursor);
        eventRowAdapter = new EventRowCursorAdapter(this, cursor, R.layout.events_row);
        eventRowAdapter.setSearchType( EventRowCursorAdapter.SEARCH_STATE_ALL );

        cursor = Speaker.getSpeakersListSortedByName();
        startManagingCursor(cursor);
        speakerRowAdapter = new SpeakerRowCursorAdapter(this, cursor, R.layout.speakers_row, mSearchListView);

        cursor = Attendee.getAttendeesListSortBy(null);
        startManagingCursor(cursor);

        // The last argument is whether QMActivity reports a details component named
        // AttendeeDetails.
        attendeeRowAdapter = new AttendeeRowCursorAdapter2(this, cursor, R.layout.attendees_row_with_messaging, true,
        		QMActivity.hasDetailsComponent("AttendeeDetails"));

        // Events are the starting list; onCreate may replace it based on the intent extra.
        mCurrentAdapter = eventRowAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        AdapterView.OnItemClickListener onListClick = null;
        // Each listener reads the tapped row id. The event listener also loads the Event by that
        // id to pass its eventId, and sets showAddToSchedule to false.
        switch (mCurrentState) {
        case SEARCH_EVENTS:
            onListClick = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Event event = new Event(id);

                    if (event != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong(QMBundleKeys.RECORD_ID, id);
                        bundle.putString(QMBundleKeys.EVENT_ID, event.getString("eventId"));
                        bundle.putBoolean("showAddToSchedule", false);
                        launchDetailsActivity(bundle, "EventDetails");
                    }
                }
            };
            break;
        case SEARCH_SPEAKERS:
            onListClick = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(QMBundleKeys.RECORD_ID, id);
                    launchDetailsActivity(bundle, "SpeakerDetails");
                }
            };
            break;
        case SEARCH_ATTENDEES:
            onListClick = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	Bundle attendeeBundle = new Bundle();
                    attendeeBundle.putLong(QMBundleKeys.RECORD_ID, id);
                    launchDetailsActivity(attendeeBundle, "AttendeeDetails");
                }
            };
            break;
        // Covers state 0 from the base onCreate and any unknown index by falling back to event
        // details.
        default:
            onListClick = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Event event = new Event(id);

                    if (event != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong(QMBundleKeys.RECORD_ID, id);
                        bundle.putString(QMBundleKeys.EVENT_ID, event.getString("eventId"));
                        bundle.putBoolean("showAddToSchedule", false);
                        launchDetailsActivity(bundle, "EventDetails");
                    }
                }
            };
            break;
        }
        return onListClick;
    }

}
