/*
 * Variant of the sponsor details screen that shows the description as HTML in a WebView on the
 * sponsor_details1 layout, instead of in the plain description text view. Its views are found
 * first, then filled, then coloured.
 */
package com.dralatix.conference.sponsor.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.FIS2012.R;
import com.dralatix.utility.ActivityUtility;

public class SponsorDetailsActivity1 extends ParentDetailsActivity {

    private WebView mDescriptionWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsor_details1);
        setupActivity();
        bindContents();
        // Colours are applied after binding here, which is the reverse of the order in
        // SponsorDetailsActivity.
        styleViews();
    }

    @Override
    protected void setupActivity(){
        super.setupActivity();
        mDescriptionWebView = (WebView) findViewById(R.id.sponsorDetailsDescriptionWebView);
        // A transparent background lets the layout's own background show behind the HTML.
        mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        mDescriptionWebView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void bindContents(){
        super.bindContents();
        // The description string is loaded as HTML with UTF-8 encoding. The same fixed string
        // serves as both the base URL and the history URL.
        mDescriptionWebView.loadDataWithBaseURL("www.fake.com", mSponsor.getString("description"), "text/html", "utf-8", "www.fake.com");
        
        // links in the description open in the device browser
        mDescriptionWebView.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		ActivityUtility.openInDeviceBrowser(SponsorDetailsActivity1.this, url);
        		// Returning true tells the WebView not to load the URL itself.
        		return true;
        	}
        });
        // The base bindContents has already put the description in the text view, so hiding that
        // view keeps it from showing twice.
        descriptionTextView.setVisibility(View.GONE);
    }
}
