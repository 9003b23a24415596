/*
 * Base list screen for venues: it loads every venue ordered by name into a list that subclasses
 * bind to their adapter, and installs the row click handler that picks a detail screen. A venue
 * with only a document link, or with a space-free map value and no coordinates, opens in the PDF
 * viewer; any other venue opens venue details by record id. The style and bind hooks are empty, so
 * subclasses override what they need.
 */
package com.dralatix.conference.venue;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Venue;

import java.util.ArrayList;

public abstract class ParentActivity extends QMListActivity {
	private static final String TAG = ParentActivity.class.getSimpleName();
	/**
	 * Filled in onCreate before a subclass's own setup runs, so it is ready when
	 * bindListViewContents is called.
	 */
	protected ArrayList<Venue> venues;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor venueCursor = Venue.getVenuesListOrderByName();
		venues = Venue.getVenues(venueCursor);
		
		super.showCursorCount(venueCursor, TAG);

		onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> viewGroup, View view,
					int position, long id) {

				// The row id serves as the venue record id, the same id handed to the details
				// screen.
				Venue venue = new Venue(id);
				
				double latitude = venue.getDouble("latitude");
				double longitude = venue.getDouble("longitude");
				String websiteUrl = venue.getString("website");
				String address = venue.getString("address");
				
				// Venues with only a document link open the PDF viewer; otherwise show venue details
				if(!TextUtils.isEmpty(venue.getString("AndroidUrl")) 
						&& latitude == 0.0
						&& longitude == 0.0 
						&& TextUtils.isEmpty(websiteUrl) 
						&& TextUtils.isEmpty(address) ){
					Bundle b = new Bundle();
					b.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, venue.getString("AndroidUrl"));
					launchDetailsActivity(b, "PDFDetails");
				} else if(!TextUtils.isEmpty(venue.getString("map")) && latitude == 0.0 && longitude == 0.0){
					if(!venue.getString("map").contains(" ")){
						Bundle b = new Bundle();
						b.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, venue.getString("map"));
						launchDetailsActivity(b, "PDFDetails");
					}else {
						Bundle b = new Bundle();
						b.putLong(QMBundleKeys.RECORD_ID, id);
						launchDetailsActivity(b, "VenueDetails");
					}
				}else {
					Bundle b = new Bundle();
					b.putLong(QMBundleKeys.RECORD_ID, id);
					launchDetailsActivity(b, "VenueDetails");
				}
				
				venue.invalidate();
			}
		};
	}
	
	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void bindListViewContents(int viewMode) {
	}
}
