/*
 * Opens the configured fan page URL in the device browser and finishes at once, so this screen
 * never shows its own UI. The remaining overrides are empty because nothing is displayed.
 */
package com.dralatix.conference;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;

public class FacebookActivity extends QMActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtility.openInDeviceBrowser(FacebookActivity.this, Globals.FACEBOOK_FAN_PAGE_URL);
		// Finishing here removes this activity from the back stack.
		this.finish();
	}

	@Override
	protected void bindContents() {
		
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	public void setRightMiddleBarButton(Context c, String callSource) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String callSource) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String callSource) {
		
	}
}
