/*
 * Shows one speaker's profile and the events they take part in. onCreate builds a Speaker from the
 * RECORD_ID extra of the launching intent, and setupActivity looks up the views. bindContents
 * fills in the name, title, company, email, bio and photo, then setSpeakerEventsList loads the
 * speaker's events into the list. The Speaker and the events cursor live in fields shared by these
 * steps and are released in onDestroy. setupActivity must run before styleViews or bindContents,
 * since both use the views it finds.
 */
package com.dralatix.conference.speaker.details;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {

    private static final String TAG = ParentDetailsActivity.class.getSimpleName();
    
    /**
     * Loaded by id in onCreate, read by bindContents, setSpeakerEventsList and getDetailId, and
     * invalidated in onDestroy.
     */
    protected Speaker mSpeaker;
    
    protected AQuery aq;

    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;
    protected TextView mEmailTextView;
    protected TextView mBioTextView;
    protected TextView mEventsBarTextView;
    protected ImageView mProfileImageView;
    protected ListView mEventsListView;
    /**
     * Never assigned in this class; setSpeakerEventsList shows or hides it only when a subclass
     * has set it.
     */
    protected SlidingDrawer drawer;
    /**
     * Cursor over the current speaker's events; each setSpeakerEventsList call replaces it, and
     * onDestroy closes the last one.
     */
    protected Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // The launching intent must carry extras, because getExtras can return null;
        // Bundle.getLong returns 0 when the key is absent.
        long record_id = b.getLong(QMBundleKeys.RECORD_ID);

        // Setup Speaker
        mSpeaker = new Speaker(record_id);

        // mSpeaker is assigned before super.onCreate, so it is already set while the superclass's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupActivity() {
        // The content view must already be set and must contain these ids, since findViewById
        // returns null for any id it cannot find.
        super.setupActivity();
        aq = new AQuery(this);
        mNameTextView = (TextView) findViewById(R.id.speakerDetailsName);
        mTitleTextView = (TextView) findViewById(R.id.speakerDetailsTitle);
        mCompanyTextView = (TextView) findViewById(R.id.speakerDetailsCompany);
        mEmailTextView = (TextView) findViewById(R.id.speakerDetailsEmail);
        mBioTextView = (TextView) findViewById(R.id.speakerDetailsBio);
        mProfileImageView = (ImageView) findViewById(R.id.speakerDetailsImage);
        mEventsListView = (ListView) findViewById(R.id.speakerEventListView);
        mEventsBarTextView = (TextView) findViewById(R.id.headerTextView);
    }

    @Override
    protected void styleViews() {
        mNameTextView.setTextColor(QMDefaultStyleSheet.getSpeakerDetailsNameColor());
        mTitleTextView.setTextColor(QMDefaultStyleSheet.getSpeakerDetailsTitleColor());
        mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSpeakerDetailsCompanyColor());
        mEmailTextView.setTextColor(QMDefaultStyleSheet.getSpeakerDetailsEmailColor());
        mBioTextView.setTextColor(QMDefaultStyleSheet.getSpeakerDetailsBioColor());
    }

    @Override
    protected void bindContents() {
        // Joins first and last name with one space, so "A" and "B" give "A B"; String.valueOf
        // turns a null first name into the text "null".
        TextUtility.setText(mNameTextView, new StringBuilder(String.valueOf(mSpeaker.getString("firstName"))).append(" ").append(mSpeaker.getString("lastName")).toString());
        TextUtility.setText(mTitleTextView, mSpeaker.getString("title"));
        TextUtility.setText(mCompanyTextView, mSpeaker.getString("company"));
        TextUtility.setText(mEmailTextView, mSpeaker.getString("email"));
        String bio = mSpeaker.getString("description");
        // TextUtils.isEmpty is true for both null and "", so either case shows the no-bio string
        // resource.
        if (TextUtils.isEmpty(bio)) {
            TextUtility.setText(mBioTextView, getResources().getString(R.string.speakerDetails_NoBio));
        } else {
            TextUtility.setText(mBioTextView, mSpeaker.getString("description"));
        }
        
        String url = mSpeaker.getString("largeImageUrl");
        if (!TextUtils.isEmpty(url)) {
            // AQuery arguments: use the memory and file caches, target width 0 for no downscaling,
            // and image_speaker_default as the fallback; with no URL the view keeps the image its
            // layout gives it.
            aq.id(mProfileImageView).image(url, true, true, 0, R.drawable.image_speaker_default);
        }

        // Binds with the base row layout, and SpeakerDetailsActivity reloads with its own layout
        // in onResume; styleViews then reapplies the text colours.
        setSpeakerEventsList(R.layout.events_row);
        styleViews();
    }

    protected void setSpeakerEventsList(int layout) {
        // The query key is the speaker's speakerId string, not the record id taken from the
        // intent.
        mCursor = Event.getEventsListBySpeakerId(mSpeaker.getString("speakerId"));
        manageCursor(mCursor, TAG);
        EventRowCursorAdapter cAdapter = new EventRowCursorAdapter(this, mCursor, layout);

        // With at least one event the header bar is shown with its text and colours; with none,
        // the bar and any drawer are hidden, but the empty adapter is still attached.
        if (mCursor.getCount() > 0) {
            TextUtility.setTextVisibility(mEventsBarTextView, View.VISIBLE);
            TextUtility.setText(mEventsBarTextView, getResources().getString(R.string.speakerDetails_eventsBar));
            TextUtility.setTextColor(mEventsBarTextView, QMDefaultStyleSheet.getSpeakerDetailsEventsBarTextColor());
            TextUtility.setTextBackgroundColor(mEventsBarTextView, QMDefaultStyleSheet.getSpeakerDetailsEventsBarBackgroundColor());
            if (drawer != null) {
                drawer.setVisibility(View.VISIBLE);
            }
        } else {
            if (drawer != null) {
                drawer.setVisibility(View.GONE);
            }
            TextUtility.setTextVisibility(mEventsBarTextView, View.GONE);
        }
        Globals.showDebugMessage(this, new StringBuilder(String.valueOf(mCursor.getCount())).append(" events found").toString());
        cAdapter.setShowDate(true);
        mEventsListView.setAdapter(cAdapter);
        mEventsListView.setOnItemClickListener(onListClick);
        super.manageCursor(mCursor, "prtSpkrDtl");
    }

    /**
     * These three overrides have empty bodies, so calls to them add no middle bar buttons on this
     * screen.
     */
    @Override
    public void setLeftMiddleBarButton(Context c, String buttonTitle) {
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String buttonTitle) {
    }

    @Override
    public void setRightMiddleBarButton(Context c, String buttonTitle) {
    }

    /**
     * Initialised as a field, so it is set before onCreate and ready when setSpeakerEventsList
     * attaches it.
     */
    protected AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // id is the adapter's row id for the tapped item, passed on as the RECORD_ID of the
            // event details screen.
            bundle.putLong(QMBundleKeys.RECORD_ID, id);
            launchDetailsActivity(bundle, "EventDetails");
        }
    };

    @Override
    protected String getDetailId() {
        // The speakerId field, the same key used to look up the speaker's events.
        return mSpeaker.getString("speakerId");
    }

    @Override
    protected void onDestroy() {
        // Releases the speaker record and the last events cursor after the superclass has run its
        // own teardown.
        super.onDestroy();
        mSpeaker.invalidate();
        mCursor.close();
    }
}
