/*
 * Shows one venue's details above a tab host whose tabs come from the component's configuration.
 * The venue is loaded from the intent's record id, and setupActivity finds the tab host and the
 * detail views. bindContents fills the name, the street address and a city, state, zip and country
 * line. setTabs builds one tab per configured entry, each launching a named activity with the same
 * venue id. The right bar button opens the venue's AndroidUrl in the PDF viewer.
 */
package com.dralatix.conference.venue.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.PDFViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Venue;
import com.dralatix.utility.TextUtility;

public abstract class ParentTabDetailsActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

	private static final String TAG = ParentTabDetailsActivity.class.getSimpleName();
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	protected Venue mVenue;
	protected TextView mName;
	protected TextView mAddress;
	protected TextView mCityState;
	protected TextView mPhone;
	protected TextView mWebsite;
    protected Button mRightBarButtonMap;
    
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getIntent().getExtras(); 
		long _id = b.getLong(QMBundleKeys.RECORD_ID);
		// Set before super.onCreate so that any hook the base class runs during creation finds the
		// venue.
		mVenue = new Venue(_id);
		super.onCreate(savedInstanceState);
	}
	
	protected void onRestart() {
		super.onRestart();
		Bundle b = getIntent().getExtras();
    	long _id = b.getLong(QMBundleKeys.RECORD_ID);
		// Reloads the venue from the same intent id on return from stopped, and hides the right
		// bar button again when there is no AndroidUrl.
		mVenue = new Venue(_id);
		if (TextUtils.isEmpty(mVenue.getString("AndroidUrl"))){
			mRightBarButtonMap.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		// setTabs adds its tabs to mTabHost, so this assignment has to happen before setTabs runs.
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
		
		mName = (TextView) findViewById(R.id.venueDetailsName);
		mAddress = (TextView) findViewById(R.id.venueDetailsAddress);
		mCityState = (TextView) findViewById(R.id.venueDetailsCityState);
		mPhone = (TextView) findViewById(R.id.venueDetailsPhone);
		mWebsite = (TextView) findViewById(R.id.venueDetailsWebsite);
		mRightBarButtonMap = (Button) findViewById(R.id.rightMiddleBarButton);
	}

	protected void styleViews(){
		mName.setTextColor(QMDefaultStyleSheet.getVenueDetailsNameColor());
		mAddress.setTextColor(QMDefaultStyleSheet.getVenueDetailsAddressColor());
		mCityState.setTextColor(QMDefaultStyleSheet.getVenueDetailsCityStateColor());
	}
	
	protected void bindContents(){
		if (TextUtils.isEmpty(mVenue.getString("AndroidUrl"))){
			mRightBarButtonMap.setVisibility(View.GONE);
		}	
		mName.setText(mVenue.getString("name"));		
	    mAddress.setText(mVenue.getString("address"));
	    // State and zip are joined by a space after a leading comma, so "TX" and "78701" give ",
	    // TX 78701", which is passed with city and country to formatAddress.
	    String addressLine = TextUtility.formatAddress(
	    		mVenue.getString("city"), 
	    		", "+mVenue.getString("state") + " " + 
	    		mVenue.getString("zip"),
	    		mVenue.getString("country")
	    	    );
	    mCityState.setText(addressLine);
		TextUtility.setClickeablePhoneNumberTextView(mPhone, mVenue.getString("phone"), QMDefaultStyleSheet.getButtonTextColor(), this, false,true);
		TextUtility.setClickableTextViewToURL(mWebsite, "Website", mVenue.getString("website"), QMDefaultStyleSheet.getButtonTextColor(), this, false);
		if (TextUtils.isEmpty(mVenue.getString("website"))){
			mWebsite.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setTabs(){
		int size = qComponent.tabs.size();
		for(int i = 0; i < size; i++){
			QMTab aTab = qComponent.tabs.get(i);
			
			// Tags are "tag" plus the loop index, so the third configured tab is "tag2".
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);						
			// The icon is looked up by resource name; getIdentifier yields 0 when no drawable has
			// that name.
			int drawable = this.getResources().getIdentifier(aTab.icon, "drawable", this.getPackageName());
		
			try{
				aSpec.setIndicator(this.buildIndicator(aTab.title, drawable));			
			}catch(Resources.NotFoundException nfe){
				aSpec.setIndicator(this.buildIndicator(aTab.title, 0));				
			}
			
			// A class that cannot be loaded skips only that tab and shows a debug message; later
			// tabs are still added.
			try {
				// The tab's argument names the activity class to launch. The intent carries the
				// component index and this venue's _id, so the tab activity receives the same
				// record id.
				Class<?> classToLoad = Class.forName(aTab.argument);
				Intent intent = new Intent(this, classToLoad);
				Bundle b = new Bundle();										
				b.putInt("component_index", getComponentIndex());
				b.putLong(QMBundleKeys.RECORD_ID,mVenue.getLong("_id"));
				intent.putExtras(b);		
				aSpec.setContent(intent);
				mTabHost.addTab(aSpec);
			} catch (ClassNotFoundException e) {
				//TODO replace with something meanful
				Globals.showDebugMessage(this, "ClassNotFoundException - " + aTab.argument +  "Failed to load class from xml");
			}
		}
		mTabHost.setOnTabChangedListener(this);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("tag1")) {
		} else if (tabId.equals("tag2")) {
		}
	}

	@Override
	protected String getDetailId() {
		return mVenue.getString("venueId");
	}
	public void setRightMiddleBarButton(Context c, String title) {
		String url = mVenue.getString("AndroidUrl");
		// Unlike the map-based ParentDetailsActivity, this opens any AndroidUrl in the PDF viewer,
		// whatever its ending.
		Intent myIntent = new Intent(this, PDFViewer.class);
		Bundle bundle = new Bundle();
		bundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, url);
		myIntent.putExtras(bundle);
		startActivity(myIntent);
	}
	public void setCenterMiddleBarButton(Context c, String title) {
	}

    public void setLeftMiddleBarButton(Context c, String title) {
    }
	
}
