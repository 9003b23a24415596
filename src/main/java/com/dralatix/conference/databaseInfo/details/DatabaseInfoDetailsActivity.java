/*
 * Shows a database record's details: it sets this screen's layout, redoes the view lookups, then
 * fills the views.
 */
package com.dralatix.conference.databaseInfo.details;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class DatabaseInfoDetailsActivity extends ParentDetailsActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.database_info_details);
        setupActivity();
    	bindContents();
	}
}
