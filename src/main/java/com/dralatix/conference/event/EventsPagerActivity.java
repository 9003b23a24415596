/*
 * Concrete pager screen: it sets the pager layout before running the parent's setup, style and
 * bind steps in that order, because setupActivity looks up the pager view.
 */
package com.dralatix.conference.event;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class EventsPagerActivity extends EventsPagerParentActivity {



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.events_fragment_pager);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

	}

	
	@Override
	protected void styleViews() {
		super.styleViews();
	}

	@Override
	protected void bindContents() {
		super.bindContents();
	}

}
