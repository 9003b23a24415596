/*
 * Shows a URL or raw HTML in a WebView, or passes the URL to the device browser or a PDF screen.
 * onCreate reads the launch extras and the JavaScript flag, inflates the layout, then calls
 * setupActivity to wire up progress, link handling and JavaScript, and then bindContents to pick
 * the title, mode flags and content. A mode flag comes from the component's argument when that
 * argument is "true", and from the extras otherwise; setBundleForQMWebActivity builds those
 * extras. Link clicks go through one of two WebViewClients, which send in-view loads through
 * loadUrlInWebview.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * Launch mode, title and content are settled once per creation, in bindContents.
 */
public class QMWebActivity extends QMActivity {

	private Bundle bundle;

	/**
	 * Only enableJavascript is set from the extras, in onCreate, before setupActivity applies it.
	 */
	private boolean enableZooming = false, loadFromWeb = false,
			enableJavascript = false;
	protected WebView webView;
	protected Button goHome;
	private ProgressBar progressBar;

	/**
	 * Holds the title chosen in bindContents, or stays empty when the default title is used.
	 */
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are taken first, because the JavaScript flag below and all of bindContents read
		// them.
		bundle = getIntent().getExtras();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qmwebview);
		webView = (WebView) findViewById(R.id.qmWebViewWebView);
		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		progressBar.setVisibility(View.VISIBLE);

		// This is read before setupActivity, which applies it; a missing key means JavaScript is
		// on.
		enableJavascript = bundle.getBoolean(
				QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, true);

		setupActivity();
		bindContents();
	}

	private void enableJavascriptForWebView(boolean enable) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(enable);
	}

	protected void setupActivity() {
		super.setupActivity();
		goHome = (Button) findViewById(R.id.leftBarButton);
		// Each progress update shows the bar again, and it is hidden only when progress reaches
		// 100.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setVisibility(View.VISIBLE);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// This is the default link handler; bindContents swaps in the stay-in-app client when it
		// shows raw HTML.
		setWebviewClientToHandleUrlClicksToOpenInDeviceBrowser();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		enableJavascriptForWebView(enableJavascript);
	}

	protected void styleViews() {
	}

	protected void bindContents() {

		// check for bundle title, then set to Qcomponent title
		// otherwise, set default title.
		if (bundle.containsKey("activity_title")) {
			title = bundle.getString("activity_title");
			setTitle(title);
		} else if (qComponent != null && qComponent.title != null) {
			title = qComponent.title;
			setTitle(title);
		} else {
			setTitle();
		}

		// get booleans for WebView config; a qcomp argument of "true"
		// wins over the bundle.
		String launchInDeviceBrowser = null, loadFromWeb = null, zooming = null;
		// This is set only when a component is present, and any literal it finds is used as the
		// content ahead of every other source.
		Literal literal = null;

		if (qComponent != null) {
			// For example, an argument of "false" with the bundle flag true still gives "true",
			// because the bundle is checked next.
			if (qComponent.getArgument("LaunchDeviceBrowser")
					.equals("true")) {
				launchInDeviceBrowser = "true";
			} else {
				if (!bundle
						.containsKey(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER)) {
					launchInDeviceBrowser = "false";
				} else if (bundle
						.getBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER)) {
					launchInDeviceBrowser = "true";
				} else {
					launchInDeviceBrowser = "false";
				}
			}

			if (qComponent.getArgument("LoadFromWeb")
					.equals("true")) {
				loadFromWeb = "true";
			} else {
				// getBoolean returns false for a missing key, so a missing flag means false.
				if (!bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB)) {
					loadFromWeb = "false";
				} else if (bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB)) {
					loadFromWeb = "true";
				} else {
					loadFromWeb = "false";
				}
			}

			if (qComponent.getArgument("Zooming").equals(
					"true")) {
				zooming = "true";
			} else {
				if (!bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING)) {
					zooming = "false";
				} else if (bundle
						.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING)) {
					zooming = "true";
				} else {
					zooming = "false";
				}
			}

			// The component's SettingKey argument names the literal that may supply the URL or
			// HTML.
			literal = Literal.getLiteralByKey(qComponent
					.getArgument("SettingKey"));

		} else {
			if (!bundle
					.containsKey(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER)) {
				launchInDeviceBrowser = "false";
			} else if (bundle
					.getBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER)) {
				launchInDeviceBrowser = "true";
			} else {
				launchInDeviceBrowser = "false";
			}

			if (!bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB)) {
				loadFromWeb = "false";
			} else if (bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB)) {
				loadFromWeb = "true";
			} else {
				loadFromWeb = "false";
			}

			if (!bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING)) {
				zooming = "false";
			} else if (bundle.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING)) {
				zooming = "true";
			} else {
				zooming = "false";
			}

		}
		// URL or content: literal first, then qcomp extra, then bundle.
		String urlNContent = "";
		if (literal != null) {
			urlNContent = literal.getString("AndroidStr");
			// The literal is invalidated once its string has been read.
			literal.invalidate();
		} else {
			if (qComponent != null && !TextUtils.isEmpty(qComponent.extra)) {
				urlNContent = qComponent.extra;
			} else if (bundle.containsKey(QMBundleKeys.QM_WEBVIEW_URL)) {
				// get plus toString accepts a URL stored as any type, not only as a String.
				urlNContent = bundle.get(QMBundleKeys.QM_WEBVIEW_URL)
						.toString();
			} else if (bundle.containsKey(QMBundleKeys.QM_WEBVIEW_CONTENT)) {
				urlNContent = bundle.getString(QMBundleKeys.QM_WEBVIEW_CONTENT);
			}
		}

		// handle configurations.
		if (TextUtility.parseString(launchInDeviceBrowser)) {
			// Device browser mode needs a non-empty value; otherwise the activity closes and a
			// debug message is shown.
			if (!TextUtils.isEmpty(urlNContent)) {
				launchInDeviceBrowser(urlNContent);
			} else {
				finish();
				Globals.showDebugMessage(this, "No URL specified.");
			}
		} else {
			// Web mode treats the value as a URL, and otherwise the value is rendered as HTML.
			if (TextUtility.parseString(loadFromWeb)) {
				if (!TextUtils.isEmpty(urlNContent)) {
					loadUrlInWebview(webView, urlNContent);
				} else {
					finish();
					Globals.showDebugMessage(this, "No URL specified.");
				}
			} else {
				// This is set before loading, so links in the local HTML reopen in this view
				// through loadUrlInWebview.
				setWebviewClientToHandleUrlClicksToStayInApp();
				webView.setBackgroundColor(Color.TRANSPARENT);
				if (!TextUtils.isEmpty(urlNContent)) {
					// The string is rendered directly as UTF-8 HTML, so no network check is made.
					webView.loadDataWithBaseURL("www.fake.com", urlNContent,
							"text/html", "utf-8", "www.fake.com");
				} else {
					finish();
					Globals.showDebugMessage(this, "No content specified.");
				}
			}
			// Zoom is applied only on the two in-view paths; the device browser path never reaches
			// this.
			if (TextUtility.parseString(zooming)) {
				enableZooming();
			}
		}
	}

	private void loadUrlInWebview(WebView webView, String url) {
		if (!(url.contains("http"))) {
			url = "http://" + url;
		}
		// twitter links get a mobile user agent.
		if (url.toLowerCase().contains("twitter")) {
			webView.getSettings()
					.setUserAgentString(
							"Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
		}
		// When the device is offline, the screen closes with a toast instead of loading a page.
		if (Globals.isOnline(this)) {
			webView.loadUrl(url);
		} else {
			finish();
			ActivityUtility.showShortToastMessage(this, getResources()
					.getString(R.string.missing_required_internet_prefix)
					+ " load this page");
		}
	}

	private void launchInDeviceBrowser(String urlNContent) {
		// check to see if the web address ends in pdf.
		if (urlNContent.endsWith("pdf")) {
			// A value ending in "pdf", such as "report.pdf", opens the PDFDetails screen with the
			// URL in its bundle; this activity finishes on both paths.
			finish();
			Bundle pdfBundle = new Bundle();
			pdfBundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, urlNContent);
			launchDetailsActivity(pdfBundle, "PDFDetails");
		} else {
			finish();
			ActivityUtility.openInDeviceBrowser(this, urlNContent);
		}
	}

	private void enableZooming() {
		// Built-in zoom controls, overview mode and a wide viewport are turned on together.
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
	}

	protected void setWebviewClientToHandleUrlClicksToStayInApp() {
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link goes through the scheme and connectivity checks.
				loadUrlInWebview(view, url);
				return true;
			}
		});
	}

	protected void setWebviewClientToHandleUrlClicksToOpenInDeviceBrowser() {
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// links hit by the user open in the device browser.
				if (view.getHitTestResult().getType() > 0) {
					ActivityUtility.openInDeviceBrowser(QMWebActivity.this, url);
				} else {
					loadUrlInWebview(view, url);
				}
				// Returning true means the WebView never loads the URL itself; loading is left to
				// loadUrlInWebview or the device browser.
				return true;
			}
		});
	}

	/**
	 * Builds extras under the same keys that onCreate and bindContents read.
	 */
	public static Bundle setBundleForQMWebActivity(
			boolean launchInDefaultBrowser, boolean loadFromWeb,
			boolean enableZooming, boolean enableJavaScript,
			String titleActivity, String urlAddress, String rawHtmlContent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER,
				launchInDefaultBrowser);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, loadFromWeb);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, enableZooming);
		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT,
				enableJavaScript);

		// Empty strings are left out, so the containsKey checks in bindContents move on to the
		// next source.
		if (!TextUtils.isEmpty(titleActivity)) {
			bundle.putString("activity_title", titleActivity);
		}
		if (!TextUtils.isEmpty(urlAddress)) {
			bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, urlAddress);
		}
		if (!TextUtils.isEmpty(rawHtmlContent)) {
			bundle.putString(QMBundleKeys.QM_WEBVIEW_CONTENT, rawHtmlContent);
		}
		return bundle;
	}

	/**
	 * The three middle bar button overrides have empty bodies, so this class sets up none of them.
	 */
	@Override
	public void setRightMiddleBarButton(Context context, String widget_value) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String widget_value) {
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String widget_value) {
	}


}
