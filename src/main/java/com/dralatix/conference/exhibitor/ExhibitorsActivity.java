/*
 * Shows the exhibitor list with exhibitor_row as the row layout, using the company-sorted cursor
 * binding inherited from ParentActivity.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class ExhibitorsActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitors);
		setupActivity();
		bindListViewContents(R.layout.exhibitor_row);
	}

}
