/*
 * Shows one info booth record in the inherited web view. The record id from the launching intent
 * selects the InfoBooth, bindContents sets the title and loads its HTML content, and a custom
 * WebViewClient decides where links open. The model is created before the base class is set up and
 * is released in onDestroy.
 */
package com.dralatix.conference.infobooth.details;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.InfoBooth;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class InfoBoothDetailsActivity extends QMWebActivity {

	private InfoBooth mInfoBooth;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A missing RECORD_ID yields 0 from Bundle.getLong. The model is built before
		// super.onCreate so that it already exists if the base class binds contents or asks for
		// the detail id during creation.
		Bundle bundle = getIntent().getExtras();
		long recordId = bundle.getLong(QMBundleKeys.RECORD_ID);
		mInfoBooth = new InfoBooth(recordId);
		super.onCreate(savedInstanceState);

		goHome.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Type 0 is HitTestResult.UNKNOWN_TYPE, so no tapped element is known for this
				// load. Any known type opens the link outside the app: http and https go to the
				// device browser, and other schemes such as mailto: go through ACTION_VIEW.
				if (view.getHitTestResult().getType() > 0) {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						ActivityUtility.openInDeviceBrowser(
								InfoBoothDetailsActivity.this, url);
					} else {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(myIntent);
					}

				} else { // close this screen and open the link in a web view
					finish();

					Bundle bundle = new Bundle();
					bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
					bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING,
							true);
					bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB,
							true);
					bundle.putBoolean(
							QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, true);
					launchDetailsActivity(bundle, "WebView");
				}
				// Returning true in every branch stops this WebView from loading the URL itself.
				return true;
			}
		});
	}

	@Override
	protected void bindContents() {
		setTitle(mInfoBooth.getString("title"));

		String html = mInfoBooth
				.getString("content");
		// Null or empty content leaves the web view unchanged. The background is transparent when
		// the HTML or the component supplies its own background, otherwise white.
		if (!TextUtils.isEmpty(html)) {
			if (html.contains("background-color")
					|| !TextUtils.isEmpty(qComponent.background)) {
				webView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				webView.setBackgroundColor(Color.WHITE);
			}
			// Fragments without an <html> tag are wrapped into a full page that uses the secondary
			// color.
			if (!(html.contains("<html>"))) {
				html = TextUtility.getHTMLStringContentForWebView(html,
						Globals.SECONDARY_RGB_COLOR);
			}

			webView.loadDataWithBaseURL("www.fake.com", html, "text/html",
					"utf-8", "www.fake.com");
		}
	}

	@Override
	protected String getDetailId() {
		return mInfoBooth.getString("infoBoothId");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInfoBooth.invalidate();

	}

}
