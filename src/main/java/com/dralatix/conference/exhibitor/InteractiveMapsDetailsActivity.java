/*
 * Shows an interactive HTML map, stored in the app's files directory, in a WebView, and links its
 * booth elements to exhibitor details. onStart chooses between downloading a fresh map through
 * InteractiveMapDownloader and showing the stored file. The choice depends on whether the file
 * exists, on Globals.DOWNLOAD_NEW_INTERACTIVE_MAP and on network state. Once the page loads, a
 * booth number passed in the intent is lowercased and handed to the page's scrollToElement
 * function. Link clicks inside the map are intercepted, and the link's host is read as a booth
 * number to open the matching exhibitor's details.
 */
package com.dralatix.conference.exhibitor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.InteractiveMapDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class InteractiveMapsDetailsActivity extends QMActivity {

	private String TABLE_EXHIBITOR = "Exhibitor";
	private String TABLE_SPONSOR = "Sponsor";
	private String TABLE_INFOBOOTH = "Infobooth";
	
	/**
	 * Full paths are built in onCreate from the files directory plus the names below; they stay
	 * empty until then.
	 */
	private String pathFile = "";
	private String pathImage = "";
	
	private String file = "/map.html";
	private String image = "/imageMap.png";
	
	private File myFile = null;
	private File myImage = null;
	
	/**
	 * Caps how many console messages trigger a reload. nbErrorLoadingMaxTemp counts those reloads
	 * for the whole life of the activity and is never reset.
	 */
	private int nbErrorLoadingMax = 100;
	private int nbErrorLoadingMaxTemp = 0;
	
	private static String LOG_TAG = InteractiveMapsDetailsActivity.class.getSimpleName();
	
	/**
	 * Booth number from the "exhibitor_booth" extra; it stays null when the activity starts
	 * without extras.
	 */
	private String mExhibitorBooth;
	
	/**
	 * Created with the activity on the UI thread and used to post the scroll calls onto it.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qmwebview);
		setupActivity();
	
		pathFile = getApplicationContext().getFilesDir()+file;
		pathImage = getApplicationContext().getFilesDir()+image;
		
		Bundle lExtras = getIntent().getExtras();
		if(lExtras != null){
			mExhibitorBooth = lExtras.getString("exhibitor_booth");
		}
		
		
		// Must be found here, before onStart, because setMapToWebview uses it.
		webView = (WebView) findViewById(R.id.qmWebViewWebView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The cases, in order: with no stored map file, download. With downloads wanted but the
		// device offline, show the stored file. With downloads wanted and online, download again.
		// Otherwise show the stored file. For example, flag true, file present and offline shows
		// the old map.
		if  (!(new File (pathFile)).exists()) {
			setCoordinates();
		}else if (Globals.DOWNLOAD_NEW_INTERACTIVE_MAP && (new File (pathFile)).exists() && !Globals.isOnline(InteractiveMapsDetailsActivity.this)) {
			setMapToWebview();
		} else if (Globals.DOWNLOAD_NEW_INTERACTIVE_MAP) {
			setCoordinates();	
		} else {
			setMapToWebview();
		}

	}
	
	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {

	}
	
    @Override
    public void setRightMiddleBarButton(Context c, String title) {  
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {
    }
    
    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks and closes the stream even if reading
     * fails. A null stream gives an empty string.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
          Writer writer = new StringWriter();
    
          char[] buffer = new char[1024];
          try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
          return writer.toString();
        } else {        
          return "";
        }
      }

	protected void setCoordinates(){
		Cursor mapCursor = Map.getAllMap();
		int mapCount = mapCursor.getCount();
		// With no map rows the activity shows a message and closes; the return keeps the empty
		// cursor from being read.
		if(mapCount==0){
			ActivityUtility.showShortToastMessage(this, "No Map to load. Check back later after an update.");
			finish();
			return;
		}
		// Only the first map row is used, and its imageURL is the address given to the downloader.
		mapCursor.moveToFirst();
		Map currentMap = new Map(mapCursor);
		loadingProgressBar.setVisibility(View.VISIBLE);
		String mapImageUrl = currentMap.getString("imageURL");
		currentMap.invalidate();

		// Handles messages on the UI thread. MAP_DOWNLOADED loads the stored file into the
		// WebView; any other message only reports failure and hides the progress bar.
		Handler mapDownloaderHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case InteractiveMapDownloader.MAP_DOWNLOADED:
					setMapToWebview();
					ActivityUtility.showShortToastMessage(InteractiveMapsDetailsActivity.this, "Map Loaded");
					loadingProgressBar.setVisibility(View.INVISIBLE);
					break;
				default:
					ActivityUtility.showShortToastMessage(InteractiveMapsDetailsActivity.this, "Map could not be loaded");
					loadingProgressBar.setVisibility(View.INVISIBLE);
					
					return;
				}
			}
		};
		InteractiveMapDownloader mapDownloader = new InteractiveMapDownloader(this, mapDownloaderHandler);
		mapDownloader.downloadInteractiveMap(mapImageUrl);
		
	}
	private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				// A char is at most 0xffff, so hex has one to four digits and left-padding with
				// zeros always yields exactly four.
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	private WebView webView;
	private void setMapToWebview() {
		
		webView.loadUrl("file://"+pathFile);
		
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				loadingProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) 
			{
			     Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
			     super.onConsoleMessage(message, lineNumber, sourceID);
			     // Each console message, up to nbErrorLoadingMax in total, reloads the page, hides
			     // the progress bar and queues a scroll to the booth. After the cap, messages only
			     // hide the bar.
			     if(nbErrorLoadingMaxTemp < nbErrorLoadingMax){
			    	 nbErrorLoadingMaxTemp++;
			    	 webView.loadUrl("file://"+pathFile);
			    	 loadingProgressBar.setVisibility(View.GONE);
			    	 mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mExhibitorBooth!=null && !TextUtils.isEmpty(mExhibitorBooth.trim())){
								webView.loadUrl("javascript:scrollToElement("+toJsStringLiteral(mExhibitorBooth.trim().toLowerCase())+");");
							}
						}
					});
			     } else {
			    	 loadingProgressBar.setVisibility(View.GONE);
			     }
			} 
			
		});
		webView.setWebViewClient(new BoothNumberViewClient());
        //handle exhibitor display
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// JavaScript must be on for the javascript:scrollToElement calls to run in the page.
		webView.getSettings().setJavaScriptEnabled(true);
	}
	
	
	private class BoothNumberViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
		    // The link's host is taken as the booth number, so a link whose host is "12" looks up
		    // exhibitors in booth 12. Returning true means the WebView never follows a link
		    // itself.
		    Uri data = Uri.parse(url);
		    String host = data.getHost();
		    Log.d(LOG_TAG, "exhibitor clicked has id: " + host);
			if (host != null && !TextUtils.isEmpty(host.trim())){
			    Cursor c = Exhibitor.getExhibitorsFilterByNumberBooth(host.trim());
				// The cursor is handed to the activity to manage, so it is not closed here.
				startManagingCursor(c);
				if(c!=null && c.getCount()>0){
					c.moveToFirst();
					Bundle bundle = new Bundle();
					// The first matching exhibitor's _id, read as an int, becomes the record id
					// for the details screen.
					bundle.putLong(QMBundleKeys.RECORD_ID, c.getInt(c.getColumnIndex("_id")));
					try {
						launchDetailsActivity(bundle,"ExhibitorDetails");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(InteractiveMapsDetailsActivity.this, "no exhibitor in this booth", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(LOG_TAG, "center map");
		}
		
		

		// when page finished, hide the progress bar and center on the booth
		@Override
	    public void onPageFinished(WebView view, String url) {
	    	loadingProgressBar.setVisibility(View.GONE);
	    	
	    	if(mExhibitorBooth!=null && !TextUtils.isEmpty(mExhibitorBooth.trim())){
	    		Log.d(LOG_TAG, "center booth");
	    		// Posted rather than run at once, so the scroll call runs after this callback
	    		// returns; the booth is trimmed and lowercased before escaping.
	    		mHandler.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:scrollToElement("+toJsStringLiteral(mExhibitorBooth.trim().toLowerCase())+");");
					}
				});
	    	}
	    	
	    }
	    // when page error
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        super.onReceivedError(view, errorCode, description, failingUrl);
	    }
		
	}
}
