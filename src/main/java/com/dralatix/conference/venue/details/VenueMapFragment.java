/*
 * Reuses the venue details layout to show only the map. After the inherited setup, it hides the
 * header bar, the info container and the name, address, city/state, phone and website fields.
 */
package com.dralatix.conference.venue.details;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dralatix.FIS2012.R;

public class VenueMapFragment extends ParentDetailsActivity {

	private static String TAG = VenueMapFragment.class.getSimpleName();
	private View venueDetailsInfoLayout;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_details);
		setupActivity();

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.headerBarLayout);
		// This throws if the layout has no headerBarLayout.
		layout.setVisibility(View.GONE);
		mName.setVisibility(View.GONE);
		mAddress.setVisibility(View.GONE);
		mCityState.setVisibility(View.GONE);
		mPhone.setVisibility(View.GONE);
		mWebsite.setVisibility(View.GONE);

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		venueDetailsInfoLayout = findViewById(R.id.venueDetailsInfoLayout);
		venueDetailsInfoLayout.setVisibility(View.GONE);
	}
}
