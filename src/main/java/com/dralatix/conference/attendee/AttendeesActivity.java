/*
 * Sets up the attendee list screen and hands the plain attendee row layout to setRowContentView.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class AttendeesActivity extends ParentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendees);

		setupActivity();
		
		setRowContentView(R.layout.attendees_row);
	}
}
