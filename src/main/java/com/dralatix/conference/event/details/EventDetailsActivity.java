/*
 * Shows one event's details in the event_details layout, leaving loading, binding and styling to
 * the parent class.
 */
package com.dralatix.conference.event.details;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class EventDetailsActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);
		setupActivity();
		bindContents();
		
	}

}
