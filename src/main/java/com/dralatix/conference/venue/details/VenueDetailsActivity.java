/*
 * Shows venue details in the venue_details layout by running the inherited setup, binding and
 * styling steps in that order. When Globals.isOnline reports no connection, it shows a short
 * notice and hides the inherited map view.
 */
package com.dralatix.conference.venue.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;

public class VenueDetailsActivity extends ParentDetailsActivity {

	protected Button mapButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_details);
		setupActivity();
		bindContents();
		styleViews();
		if(!Globals.isOnline(this)){
			Toast.makeText(this, "Network connectivity is required to load maps.", Toast.LENGTH_SHORT).show();
			mapView.setVisibility(View.GONE);
		}
	}

}
