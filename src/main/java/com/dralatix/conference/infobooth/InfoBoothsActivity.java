/*
 * Info booth list screen: it sets its layout, runs setup, then binds the list using info_booth_row
 * for each row.
 */
package com.dralatix.conference.infobooth;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class InfoBoothsActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_booths);

		setupActivity();
		
		// initialize the listView, bind the contents
		bindListViewContents(R.layout.info_booth_row);

	}

}
