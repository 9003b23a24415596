/*
 * Shows an event's details with its HTML description rendered in a WebView. setupActivity looks up
 * the WebView before bindContents loads the description into it. Any link tapped inside the page
 * is sent to the device browser.
 */
package com.dralatix.conference.event.details;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.FIS2012.R;
import com.dralatix.utility.ActivityUtility;

public class EventDetailsActivity2 extends ParentDetailsActivity {

	private WebView mDescriptionWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details2);
		setupActivity();
		bindContents();
		
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		mDescriptionWebView = (WebView) findViewById(R.id.eventDetailsDescriptionWebView);
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		// The description is passed as HTML data with a UTF-8 encoding, and no network page is
		// fetched for it.
		mDescriptionWebView.loadDataWithBaseURL("www.fake.com", mEvent.getString("description"), "text/html", "utf-8", "www.fake.com");
		mDescriptionWebView.setWebViewClient(new WebViewClient(){
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself, so every tapped
				// link leaves the app for the browser.
				ActivityUtility.openInDeviceBrowser(EventDetailsActivity2.this, url);
		        return (true);
		    }
		});
	}

}
