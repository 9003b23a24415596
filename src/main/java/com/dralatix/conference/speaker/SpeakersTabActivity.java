package com.dralatix.conference.speaker;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class SpeakersTabActivity extends ParentTabActivity {

	/**
	 * This method is invoked by the system when this screen is displayed. The
	 * system passes in the saved instance state Bundle if available.
	 * 
	 * Set the content view and set up the tabs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the content view according to the number of tabs
		int numTabs = getNumberOfTabs();
		// Layouts exist only for 2 to 5 tabs. Any other count sets no content view here.
		switch (numTabs) {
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

		default:
			// Passed in number of tabs is not valid
		}

		// setTabs needs the tab host handle stored by setupActivity, so this order must stay.
		setupActivity();

		setTabs();
	}
}
