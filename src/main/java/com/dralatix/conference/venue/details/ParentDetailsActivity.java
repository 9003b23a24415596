/*
 * Shows one venue's details beside a map, for subclasses built on the base map activity. The venue
 * is loaded from the record id in the launching intent. setupActivity finds the views and builds
 * the map, then places a venue marker from the stored latitude and longitude, or from a background
 * geocoder lookup when those are zero or unparsable. onStart needs the map controller, overlay
 * list and markers made there: it starts GPS updates, drops a push pin at the last known position
 * and centers on the venue. onStop and the back key stop the updates, and the right bar button
 * opens the venue's AndroidUrl as a PDF or a web page.
 */
package com.dralatix.conference.venue.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.dralatix.FIS2012.R;
import com.dralatix.common.PDFViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMMapActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Venue;
import com.dralatix.utility.TextUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ParentDetailsActivity extends QMMapActivity {
	/**
	 * Marker for the venue itself; it stays null until coordinates are parsed or geocoded, and
	 * addVenueOverlay skips it while null.
	 */
	private OverlayItem venueMarkerOverlay;
	private OverlayItem pushPinOverlay;

	private List<Overlay> overlays;
	private ArrayList<OverlayItem> allVenues;
	/**
	 * Holds the MyItemizedOverlay created last. Each marker gets its own overlay because an
	 * ItemizedOverlay draws all its items with one default drawable.
	 */
	private MyItemizedOverlay itemizedOverlay;
	
	private MapController mapController;
	
	private GeoPoint lastKnownPoint;
	private LocationManager locationManager;
	private LocationProvider locationProvider;
	private Geocoder geocoder;

	protected TextView mName;
	protected TextView mAddress;
	protected TextView mCityState;
	protected TextView mPhone;
	protected TextView mWebsite;
    protected Button mRightBarButtonMap;
	protected Venue mVenue;
	protected MapView mapView;
	private Drawable userMarker;
	private Drawable venueMarker;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras(); 
		long _id = b.getLong(QMBundleKeys.RECORD_ID);
		// The venue is built before super.onCreate so that any hook the base class runs during
		// creation, such as setupActivity or bindContents, already finds mVenue.
		mVenue = new Venue(_id);
		super.onCreate(savedInstanceState);
		lastKnownPoint = new GeoPoint(46791580, 9820240);
	}
	
    protected void onRestart() {
    	super.onRestart();
    	Bundle b = getIntent().getExtras();
    	long _id = b.getLong(QMBundleKeys.RECORD_ID);
		// Reloads the venue from the same intent id when the activity returns from stopped, and
		// hides the right bar button again if the reloaded venue has no AndroidUrl.
		mVenue = new Venue(_id);
		if (TextUtils.isEmpty(mVenue.getString("AndroidUrl"))){
			mRightBarButtonMap.setVisibility(View.GONE);
		}

	}
	
	public void onStart() {
		super.onStart();
		
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	    // getProvider returns null when the device has no GPS provider, so updates are only
	    // requested when it exists.
	    locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
	    geocoder = new Geocoder(this);
	    if(locationProvider != null){
	    	// Updates arrive at most every 3000 ms and only after a move of 10 metres; they are
	    	// removed again in onStop.
	    	locationManager.requestLocationUpdates(locationProvider.getName(), 3000, 10, locationListenerRecenterMap);
	    }
	    
		lastKnownPoint = getLastKnownPoint();
		mapController.setZoom(14); // Zoom 1 is world view
      
		// The push pin gets its own overlay with the user marker. mapController, overlays and
		// userMarker come from setupActivity, so that must have run before onStart.
		pushPinOverlay = new OverlayItem(lastKnownPoint, "Current location", "");
		itemizedOverlay = new MyItemizedOverlay(userMarker, this);
		itemizedOverlay.addOverlay(pushPinOverlay);
		overlays.add(itemizedOverlay);
		
		// If either coordinate string fails to parse, both start at 0 and the map centers on
		// latitude 0, longitude 0.
		double venueLatitude = 0;
		double venueLongitude = 0;
		try{
			venueLatitude = Double.parseDouble(mVenue.getString("latitude"));
			venueLongitude = Double.parseDouble(mVenue.getString("longitude"));			
		}catch(NumberFormatException nfe){ }
	    animateToGeoPoint(venueLatitude, venueLongitude);
	}
	
	@Override
	protected void onStop() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListenerRecenterMap);
		}
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // getRepeatCount() == 0 reacts only to the first press, not to repeats while the key is
	    // held; updates are removed here as well as in onStop.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	locationManager.removeUpdates(locationListenerRecenterMap);
	    	finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mName = (TextView) findViewById(R.id.venueDetailsName);
		mAddress = (TextView) findViewById(R.id.venueDetailsAddress);
		mCityState = (TextView) findViewById(R.id.venueDetailsCityState);
		mPhone = (TextView) findViewById(R.id.venueDetailsPhone);
		mWebsite = (TextView) findViewById(R.id.venueDetailsWebsite);
		mRightBarButtonMap = (Button) findViewById(R.id.rightMiddleBarButton);
		
		// Geocoding is used only when both stored coordinates read 0 and there is an address to
		// search. Otherwise the stored strings are parsed, and a parse failure falls back to
		// geocoding.
		if ((mVenue.getDouble("latitude") == 0 && mVenue.getDouble("longitude") == 0) && TextUtils.isEmpty(mVenue.getString("address")) == false) {
			getVenueLocationBestGuess();
		} else {
			try {
				// Degrees are scaled to microdegrees and truncated, so latitude "47.5" becomes
				// 47500000.
				venueMarkerOverlay = new OverlayItem(new GeoPoint((int)(Float.parseFloat(mVenue.getString("latitude"))*1E6), (int)(Float.parseFloat(mVenue.getString("longitude"))*1E6)),
						mVenue.getString("name"), mVenue.getString("address"));
			} catch (NumberFormatException nfe) {
				getVenueLocationBestGuess();
			}
		}
		
		mapView = (MapView) findViewById(R.id.venueDetailsMapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		mapView.setStreetView(false);
		mapController = mapView.getController();
		mapController.animateTo(lastKnownPoint);
		
		userMarker = this.getResources().getDrawable(R.drawable.push_pin);
		userMarker.setBounds(0, 0, userMarker.getIntrinsicWidth(), userMarker.getIntrinsicHeight());
		venueMarker = this.getResources().getDrawable(R.drawable.venue_marker);
		venueMarker.setBounds(0, 0, venueMarker.getIntrinsicWidth(), venueMarker.getIntrinsicHeight());
		
		overlays = mapView.getOverlays();
		
		// Adds the venue marker now if it was parsed above; in the geocoding case the handler adds
		// it when the lookup returns.
		addVenueOverlay();
	}
	
	@Override
	protected void styleViews() {
		mName.setTextColor(QMDefaultStyleSheet.getVenueDetailsNameColor());
		mAddress.setTextColor(QMDefaultStyleSheet.getVenueDetailsAddressColor());
		mCityState.setTextColor(QMDefaultStyleSheet.getVenueDetailsCityStateColor());
	}

	protected void bindContents(){
		if (TextUtils.isEmpty(mVenue.getString("AndroidUrl"))){
			mRightBarButtonMap.setVisibility(View.GONE);
		}
		mName.setText(mVenue.getString("name"));		
	    // mAddress carries the full address with city, state, country and zip, while mCityState is
	    // filled and then hidden below.
	    mAddress.setText(
	    TextUtility.formatAddress(
	    		mVenue.getString("address"), 
	    		mVenue.getString("city"), 
	    		", "+mVenue.getString("state"),
	    		mVenue.getString("country"),
	    		mVenue.getString("zip")));	    
	    mCityState.setText(mVenue.getString("city")+", "+
	    			      mVenue.getString("state")+" "+
	    			      mVenue.getString("country"));
	    mCityState.setVisibility(View.GONE);
	    
	    TextUtility.setClickeablePhoneNumberTextView(mPhone, mVenue.getString("phone"), QMDefaultStyleSheet.getButtonTextColor(),this,false,true);
	    TextUtility.setClickableTextViewToURL(mWebsite, "Website", mVenue.getString("website"), QMDefaultStyleSheet.getButtonTextColor(), this, false);
	    if (TextUtils.isEmpty(mVenue.getString("website"))){
	    	mWebsite.setVisibility(View.GONE);
	    }
	}

	@Override
	protected String getDetailId() {
		return mVenue.getString("venueId");
	}
	
	private GeoPoint getLastKnownPoint() {
		// Reads the GPS provider's cached fix without waiting for a new one; getGeoPoint handles a
		// null result.
		Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return getGeoPoint(lastKnownLocation);
	}
	
    private final LocationListener locationListenerRecenterMap = new LocationListener() {
        public void onLocationChanged(Location location) {
        	int lat = (int) (location.getLatitude() * 1E6);
    		int lng = (int) (location.getLongitude() * 1E6);
        	new GeoPoint(lat, lng);
        }
        public void onProviderDisabled(String provider){
        }
        public void onProviderEnabled(String provider){ 
        }
        public void onStatusChanged(String provider, int status, Bundle extras){
        }
    };
	
	private void getVenueLocationBestGuess() {
		// The handler is created on the calling thread, so the geocoder result is handled on that
		// thread's looper, where it may touch the map views.
		Handler geocoderHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					// On success the venue marker is built from the geocoded address, added to the
					// map and centered on. On failure nothing changes and no venue marker is
					// shown.
					case GeocoderSearcher.RESULT_SUCCESS:
					    Address realAddress = (Address) msg.obj;				    
					     venueMarkerOverlay = new OverlayItem(new GeoPoint((int)(realAddress.getLatitude()*1E6), (int)(realAddress.getLongitude()*1E6)),
					    		 mVenue.getString("name"), mVenue.getString("address"));
					    addVenueOverlay();
					     animateToGeoPoint(realAddress.getLatitude(), realAddress.getLongitude());
					    break;
					case GeocoderSearcher.RESULT_FAIL: break;
				}
			}
		};
		// The city part gets a bare comma, while state, country and zip get a comma and a space,
		// before formatAddress builds the search string.
		String addressString = TextUtility.formatAddress(mVenue.getString("address"), 
				"," + mVenue.getString("city"), 
				", " + mVenue.getString("state"), 
				", " + mVenue.getString("country"), 
				", " + mVenue.getString("zip"));
		GeocoderSearcher goercoderSearcher = new GeocoderSearcher(ParentDetailsActivity.this, geocoderHandler);
		goercoderSearcher.execute(new String[] {addressString});		
	}

	private class GeocoderSearcher extends AsyncTask<String, Void, Address> {
		public static final int RESULT_SUCCESS = 23;
		public static final int RESULT_FAIL = 24;		
		private Context ctx;
		private Handler handler;
		
		public GeocoderSearcher(Context context, Handler handler) {
			this.ctx = context;
			this.handler = handler;
		}
		
		@Override
		protected Address doInBackground(String... params) {
			Address realAddress;
			String addressString = params[0];
	
			try {
				// Asks for at most one match. An IOException, such as one from an unreachable
				// geocoder service, is logged and treated as no result.
				List<Address> listOfAddresses = new Geocoder(ctx).getFromLocationName(addressString, 1);
				if(!listOfAddresses.isEmpty()){
					realAddress = listOfAddresses.get(0);
				    return realAddress;
				}
			} catch (IOException e) {
				Log.i(GeocoderSearcher.class.getName(), "Unable to get address for " + addressString);
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground and turns the result into a message:
		 * RESULT_SUCCESS with the Address, or RESULT_FAIL for null.
		 */
		protected void onPostExecute(Address result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage();
			if (result != null) {
				msg.what = RESULT_SUCCESS;
				msg.obj = result;
			} else {
				msg.what = RESULT_FAIL;
			}
			msg.sendToTarget();
		}		
	}	

	private void addVenueOverlay() {
		if (venueMarkerOverlay != null){
			itemizedOverlay = new MyItemizedOverlay(venueMarker, this);
			itemizedOverlay.addOverlay(venueMarkerOverlay);
			overlays.add(itemizedOverlay);
		}
	}
	
	/**
	 * Converts degrees to microdegrees by truncation, so 46.5 and 9.25 give 46500000 and 9250000.
	 * It then sets the center and also animates to it.
	 */
	private void animateToGeoPoint(double latitude, double longitude) {
		GeoPoint gPoint;
		try {
			gPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		} catch (java.lang.NumberFormatException nfe) {
			gPoint = new GeoPoint((int) (0 * 1E6), (int) (0 * 1E6));
		}
		mapController.setCenter(gPoint);
		mapController.animateTo(gPoint);
	}
	
	/**
	 * With no location, this falls back to the fixed default point, whose values are already in
	 * microdegrees, like the one set in onCreate.
	 */
	private GeoPoint getGeoPoint(Location location) {
	    Double lat, lng;
	    if (location == null) {
	        lat = 46791580D;
	        lng = 9820240D;
	    } else {
	        lat = location.getLatitude() * 1E6;
	        lng = location.getLongitude() * 1E6;
	    }
	    return new GeoPoint(lat.intValue(), lng.intValue());
	}
	
	private class MyItemizedOverlay extends ItemizedOverlay {
	
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		private Context mContext;
	
		public MyItemizedOverlay(Drawable defaultMarker, Context context) {
			// boundCenterBottom anchors the drawable's bottom centre on the point, like a pin tip.
			super(boundCenterBottom(defaultMarker));
			this.mContext = context;
		}
	
		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}
	
		@Override
		public int size() {
			return mOverlays.size();
		}
	
		/**
		 * Tapping a marker opens a dialog with its title and snippet: the venue's name and
		 * address, or "Current location" for the push pin. Returning true consumes the tap.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = mOverlays.get(index);
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.show();
			return true;
		}
	
		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			// populate must follow every add so ItemizedOverlay re-reads size and createItem;
			// without it the new item would not be drawn or tappable.
			this.populate();
		}
	
	}
	
	public void setRightMiddleBarButton(Context c, String title) {
        String url = mVenue.getString("AndroidUrl");
        // Matches by suffix and is case-sensitive: a URL ending in "pdf" opens the PDF viewer, and
        // anything else opens a web view titled "Map" that loads from the web.
        if(url.endsWith("pdf")){
            Intent myIntent = new Intent(this, PDFViewer.class);
            Bundle bundle = new Bundle();
            bundle.putString(QMBundleKeys.PDF_VIEWER_PDF_URL, url);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        } else {
    		Bundle bundle = new Bundle();
    		bundle.putString("activity_title", "Map");
    		bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
    		bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, true);
    		launchDetailsActivity(bundle, "WebView");     		
        }
    }
	
	public void setCenterMiddleBarButton(Context c, String title) {
    }

    public void setLeftMiddleBarButton(Context c, String title) {
    }


}
