/*
 * Tab screen for the game section: it picks a layout by tab count, then runs setup, content
 * binding, styling and tab creation in that order.
 */
package com.dralatix.conference.gameon;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class GameOnTabActivity extends ParentTabActivity {

	private static final String TAG = GameOnTabActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only counts from 2 to 5 select a layout; any other count matches no case and no layout
		// is set here.
		switch (getNumberOfTabs()) {
		case 2:
			setContentView(R.layout.list_view_two_tabs);
			break;
		case 3:
			setContentView(R.layout.list_view_three_tabs);
			break;
		case 4:
			setContentView(R.layout.list_view_four_tabs);
			break;
		case 5:
			setContentView(R.layout.list_view_five_tabs);
			break;
		}

		setupActivity();

		// Bind content, and initialize cursor/adapter
		bindContents();

		// Apply style set in stylesheet
		styleViews();

		// set tabs for qm component
		setTabs();
	}

	/**
	 * Only defers to the parent, whose bindContents is empty.
	 */
	@Override
	protected void bindContents() {
		super.bindContents();
	}

	/**
	 * Tab changes are ignored.
	 */
	@Override
	public void onTabChanged(String arg0) {}
}
