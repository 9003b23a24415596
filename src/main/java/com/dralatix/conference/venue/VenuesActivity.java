/*
 * Concrete venue list: after ParentActivity has loaded the venues and the click handler, it sets
 * the layout, runs activity setup, binds the venues to a header adapter and sets the title.
 */
package com.dralatix.conference.venue;

import android.os.Bundle;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.venue.adapter.VenueRowHeaderAdapter;
import com.dralatix.quickstart.model.Venue;

public class VenuesActivity  extends ParentActivity{
	private static final String TAG = VenuesActivity.class.getSimpleName();

	private VenueRowHeaderAdapter venueAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues);
		setupActivity();
		bindListViewContents(R.layout.venues_row);
		setTitle("Maps & Venue");
	}
	
	@Override
	protected void bindListViewContents(int viewMode) {
		// The same row layout id is passed twice; the venues list and onListClick both come from
		// ParentActivity.onCreate, which runs before this method.
		venueAdapter = new VenueRowHeaderAdapter(VenuesActivity.this,
				viewMode, 
				viewMode, 
				venues, 
				false,
				Venue.class,
				mListView);
		mListView.setAdapter(venueAdapter);
		mListView.setOnItemClickListener(onListClick);
	}
}
