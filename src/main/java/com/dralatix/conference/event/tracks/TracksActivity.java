/*
 * Lists all tracks from a cursor and opens a track's details when one is tapped. The click
 * listener moves the adapter's cursor to the tapped position and builds a Track from that row. It
 * passes the track's trackId in the bundle under the track key, launches the details screen and
 * reports the title to analytics. Banner rotation is started in onStart and stopped in onStop.
 */
package com.dralatix.conference.event.tracks;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dralatix.FIS2012.R;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.tracks.adapter.TracksRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.RotatingBannerAds;

public class TracksActivity extends QMListActivity {

	private TracksRowCursorAdapter cursorAdapter;
	
	private RotatingBannerAds mBanners;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		
		onListClick = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list position is used directly as the cursor row, so the Track built next
				// reads the tapped track.
				Cursor c = cursorAdapter.getCursor();
				c.moveToPosition(position);

				try {
					Track track = new Track(c);
					String trackIdSelected = track.getString("trackId");
					bundle.putString(QMBundleKeys.EVENT_TRACKS_TRACK, trackIdSelected);
					launchDetailsActivity(bundle, "TracksDetails");
					
					// The analytics report runs only after the details launch succeeds, and it
					// carries the track title with an empty second value.
					QuickAnalytics.reportEvent(track.getString("title"), "");
				} catch (Exception e) {
					// Any failure is only logged, and no screen opens.
					Log.d("TracksView", e.getMessage());
				}

			}
		};

		mBannerAdImageView = (ImageView) findViewById(R.id.mainBannerAd);
		if(mBannerAdImageView != null) {
			mBannerAdImageView.setVisibility(View.GONE);
		}

		setupActivity();

		bindListViewContents(R.layout.list_subtitle_row);

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Tracks always use the default views background, whatever the list contents.
		setBackground(R.drawable.bg_views_default);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		// Each bind builds a new adapter over a fresh cursor of all tracks.
		Cursor cursor = Track.getAllTrack();
		cursorAdapter = new TracksRowCursorAdapter(this, cursor,
				layout);
		mListView.setAdapter(cursorAdapter);
		mListView.setOnItemClickListener(getItemClickListener());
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
}
