/*
 * Shows the attendee's briefcase as a list: it installs the shared list layout, runs the inherited
 * setup, then sets the layout used for each row.
 */
package com.dralatix.conference.briefcase;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class BriefcaseActivity extends ParentActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();

		setRowContentView(R.layout.briefcase_row);
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {
		
	}

}
