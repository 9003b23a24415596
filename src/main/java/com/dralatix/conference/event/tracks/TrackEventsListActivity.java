/*
 * Lists the events of one track, grouped by event date. onCreate reads the track id from the
 * launching intent, sets a click listener that opens event details with the row's id, hides the
 * banner view and binds the list once. bindListViewContents queries that track's events, flattens
 * them into header and event rows, and attaches an EventHeaderRowAdapter.
 */
package com.dralatix.conference.event.tracks;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventHeaderRowAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.RotatingBannerAds;

import java.util.ArrayList;

public class TrackEventsListActivity extends QMListActivity {

	private static final String TAG = TrackEventsListActivity.class
			.getSimpleName();
	private String track;
	private ArrayList<Event> listOfEvents;
	private EventHeaderRowAdapter eventHeaderRowAdapter;
	
	private ListView listView;
	
	private RotatingBannerAds mBanners;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		Bundle extra = getIntent().getExtras();
		// The track id comes from the same key that TracksActivity fills with the selected track's
		// trackId.
		track = extra.getString(QMBundleKeys.EVENT_TRACKS_TRACK);

		listView = (ListView) findViewById(R.id.listView);

		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The id is whatever the adapter's getItemId returns for the clicked row.
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle, "EventDetails");
			}
			
		};

		mBannerAdImageView = (ImageView) findViewById(R.id.mainBannerAd);
		if(mBannerAdImageView != null) {
			mBannerAdImageView.setVisibility(View.GONE);
		}
		
		setupActivity();

		styleViews();

		bindContents();

		// Binding happens only once here, in onCreate, so the list is not requeried on resume.
		bindListViewContents(R.layout.events_row);

	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Banners rotate only while the activity is started, and only when a banner set exists.
        if (mBanners != null) {
            mBanners.startRotate();
        } 
    }

    
    @Override
    protected void onStop() {
        super.onStop();
        if (mBanners != null) {
            mBanners.stopRotate();
        }
    }

	@Override
	protected void bindListViewContents(int layout) {

		Cursor eventListByTrack = Event.getEventListByTrack(track);

		// If the rows cannot be built, the error is printed and the adapter from an earlier bind
		// is set below, or null on the first bind.
		try {
			listOfEvents = Event.getEventsAndHeaders(eventListByTrack,
					"eventDate", -1);
			eventHeaderRowAdapter = new EventHeaderRowAdapter(
					this, layout, R.layout.list_view_header, listOfEvents,
					true, Event.class, listView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		listView.setAdapter(eventHeaderRowAdapter);

		listView.setOnItemClickListener(onListClick);
	}
	
}
