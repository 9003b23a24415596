/*
 * Shows an exhibitor's details: sets the exhibitor_details layout first, then runs the parent's
 * setup, binding and styling in that order.
 */
package com.dralatix.conference.exhibitor.details;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class ExhibitorDetailsActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitor_details);
		setupActivity();
		bindContents();
		styleViews();
	}
}
