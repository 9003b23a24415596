package com.dralatix.quickstart.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Process-wide settings filled from the app's xml configuration. Every field here is a mutable
 * static, so one write changes the value for all readers.
 */
public class Globals {
	
	/* These should change based on what theme you want to apply
	 * and what device we are running
	 */
	public static final int TAB_HEIGHT = 1024;
	public static final int NEXUS_HEIGHT = 800;
	public static final int DROID_HEIGHT = 854;

/* These are settings from the app's xml configuration*/
	
	//Get the current package (what we saved as the app key), 
	//this is used for figuring out where to store the database and xml
	public static String PACKAGE_NAME = "";
	//Check for app updates
	public static String APP_XML_URL = "";
	//Short name, used in the top of the window and some menu display
	public static String APP_SHORT_NAME = "";
	//Long name, used in settings at the top
	public static String APP_LONG_NAME = "";
	//version number - kept for updating app info
	public static float VERSION = 0;
	public static String RELEASE = "";
	//App key, used in the rpc url
	public static String APP_KEY = "";
	//The url that allows us to log analytics
	public static String ANALYTICS_URL = "";
	
	/*Settings for login*/
	public static boolean REQUIRE_LOGIN = false;
	
	/*Some general settings*/
	//is this a conference app?
	public static boolean IS_CONFERENCE = true;
	//timezone that we set for settings
	public static String TIMEZONE = "";
	
	/*Settings for the core platform*/
	//background for the home screen
	public static String MAIN_VERTICAL_BACKGROUND = "";
	public static String MAIN_HORIZONTAL_BACKGROUND = "";
	//The page that we show as the splash screen for loading
	public static String SPLASH_PAGE = "";
	//How long we show it in ms
	public static int SPLASH_TIME = 2000;
	//The number of columns and rows on the home screen
	public static int HOME_NUMBER_OF_COLUMNS = 3;
	public static int HOME_NUMBER_OF_ROWS = 3;
	public static int HOME_TABLET_NUMBER_OF_COLUMNS = 3;
	public static int HOME_TABLET_NUMBER_OF_ROWS = 3;
	//Whether or not we should get the bottom banner
	public static boolean ALLOW_BANNER_AD = false;
	
	/* Dates and date and time*/
	//START DATE AND END DATE are used for the high level of date to be shown on the database
	public static String START_DATE = "2010-06-25";
	public static String END_DATE = "2010-06-29";
	public static long START_DATE_TIMESTAMP = 1296007200L;
	public static long END_DATE_TIMESTAMP = 1296352800L;
	
	/*Default colors for theme*/
	public static String BAR_TINT_RGB_COLOR = "#000000";
	public static String PRIMARY_RGB_COLOR = "#000000";
	public static String SECONDARY_RGB_COLOR = "#000000";
	public static String TERTIARY_RGB_COLOR = "#000000";
	public static String QUATERNARY_RGB_COLOR = "#000000";
	public static String QUINARY_RGB_COLOR = "#000000";
	
	//Whether this is the first time video is used
	public static boolean FirstTimeVideo = false;

	/* Other settings for specific components*/
	public static String NESTED_FIRST_CLASS_LAUNCH = "";
	public static String NESTED_TYPE = "";
	public static boolean NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY = false;
	
	//Indicates that this is a component within a nested app
	public static boolean APP_IS_NESTED_APP = false;

	//How long should the component wait before polling the database
	public static long DB_POLL_TIME = 30 *60L;
	/**
	 * With these factors the normal poll interval is 1800 and the infrequent one is double that,
	 * 3600, in the same unit.
	 */
	public static long DB_POLL_TIME_INFREQUENT = 30*60L * 2;
	
	
	//The url to the deafult db  location
	public static String DB_LOCATION_DEFAULT = "";
	//The  location on the drive after we update it.
	public static String DB_LOCATION = "";
	//Whether the database is encrypted
	public static boolean DB_IS_ENCRYPTED = false;
	//Connection and download settings for database update
	public static String DB_JSON_UPDATE_URL = "";
	public static String DB_UPDATE_CHECK_URL = "";
	public static String DB_JSON_COUNT_URL = "";
	public static String DB_DOWNLOAD_URL = "";
	public static Integer DB_UPDATE_TIME = 0;
	public static int DB_UPDATE_THRESHOLD = 200000;
	public static boolean DB_DOWNLOAD = false;
	
	public static String TWITTER_CON_SECRET = "";
	public static String TWITTER_CON_KEY = "";
	public static String FACEBOOK_FAN_PAGE_URL = "";
	public static boolean HAS_TWITTER = false;
	public static boolean HAS_FACEBOOK = false;
	public static ArrayList<String> hashTags = new ArrayList<String>();
	
	/*Platform needed components*/
	public static String SETTINGS_URL = "";
	//Rpc settings for login and forget password
	public static String LOGIN_URL = "";
	/**
	 * Format string with two %s slots, filled in order via String.format.
	 */
	public static String LOGIN_URL_PARAMS = "/%s/%s";
	public static String FORGET_PASSWORD_URL = "";
	private static String BASE_URL = "";
	public static String RPC_VERSION = "";
	
	
	public static String PUSH_URL = "";
	
	/*General ws URL's*/
	public static String SURVEY_URL = "";
	public static String MESSAGING_URL = "";
	public static String MESSAGING_UDPATE_CHECK_URL = "";
	public static String INTRO_VIDEO_URL = "";
	public static String CITY_GUIDE_URL = "";
	/**
	 * The single %s slot takes one argument via String.format.
	 */
	public static String MY_SCHEDULE_URL = "http://events.example/webservice/attendee/schedule/%s";
	public static String GALLERY_URL = "";
	public static String EVENT_LOCATION = "";
	public static String EVENT_DATE = "";
	
	/*
	 * The context needs to be supplied if we do not have one
	 * and a system service needs to be utilized.
	 */
	public static Context context = null;
	
	//Specific settings from the navigation xml.
	public static Boolean ALLOW_UNIVERSAL_SEARCH = true;
	public static Boolean ALLOW_SETTING_IN_MENU = true;
	public static Boolean ALLOW_NESTED_IN_MENU = true;
	public static Boolean ALLOW_LOGOUT_IN_MENU = true;
	
	/**
	 * Whether the app has an interactive map and whether we download new maps
	 */
	
	public static Boolean HAS_INTERACTIVE_MAP = false;
	public static boolean DOWNLOAD_NEW_INTERACTIVE_MAP = true;
	
	//Settings componnet information
	
	public static String SETTINGS_MESSAGING_TYPE = "InApp";
	public static boolean SETTINGS_RECEIVE_MESSAGES = true;
	public static boolean SETTINGS_SHOW_EMAIL = true;
	public static boolean SETTINGS_SHOW_PHONE = true;
	/*
	 * The analytics hash table which gets set in the parser. It maps the key
	 * that we send to the server to an event name.
	 */
	public static Hashtable<String, String> analytics;
	
	public static String TRUSTED_HOST;
	
	
	/**
	 * Time out for the polling of the api
	 */
	public static final int REQUEST_TIMEOUT = 180000;
	public static final int RESPONSE_TIMEOUT = 180000;
	
	//Onactivity result Small Message Component
	public static final int REQUEST_CODE = 10;
	public static final int RESULT_MESSAGE_ADD_TO = 11;
	public static final int RESULT_MESSAGE_ADD_CC = 12;
	public static final int RESULT_MESSAGE_ADD_BCC = 13;
	
	/**
	 * PREFERENCE DEFINES
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public static SharedPreferences settings = null;
	
	/*
	 *  LIST AND ITEMS
	 */
	public static ArrayList<QMComponent> components;
	public static  Hashtable<String, QMDetailComponent> detailComponents;

	/** Used to store the last time we polled for content **/
	public static final String SHARED_PREF_MESSAGE_LAST_UPDATE_TIME = "lastUpdateTime", SHARED_PREFERENCE_IS_FIRST_TIME_ON_ACTIVITY_RESULT = "firstOnActivityResult", SHARED_PREF_MESSAGE_LAST_UPDATE_TIME_ATTENDEE_ID = "lastUpdateTimeAttendeeId";
	
	public static void setContext(Context ctx){
		context = ctx;
	}

	/**
	 * The argument only fills the stored context when none is set yet. Once a context is stored,
	 * later arguments are ignored. Context.CONNECTIVITY_SERVICE below reads the static constant
	 * through the parameter named Context and yields the same value.
	 */
	public static boolean isOnline(Context Context) {
		boolean isOnline = false;
		if(context == null && Context != null){
			context = Context;
		}
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null){
				if (ni.isConnected()){
					isOnline = true;
				}else if(ni.isConnectedOrConnecting()){
					URL url = new URL("http://www.google.com");
					HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
					urlc.setConnectTimeout(1000);
					urlc.connect();
		
					if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {//http://www.google.com should return 200
						isOnline = true; 
					}	
				}
			}
		}catch(IOException e){
			// An IOException from the probe, including a connect timeout, reports offline.
			e.printStackTrace();
		}
		return isOnline;
	}
	
	/**
	 * Get the device width and screen height
	 * @return int
	 */
	public static int SCREEN_WIDTH = 0, SCREEN_HEIGHT =0;
	public static int getWindowHeight(Activity a){
		DisplayMetrics display = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(display);
		SCREEN_HEIGHT = display.heightPixels;
		return SCREEN_HEIGHT;
	}
	public static int getWindowWidth(Activity a){
		DisplayMetrics display = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(display);
		SCREEN_WIDTH = display.widthPixels;
		return SCREEN_WIDTH;
	}
	public static int getWindowWidth() {
		return SCREEN_WIDTH;
	}

	
	/**
	 * True only when the active network is Wi-Fi and already connected. A Wi-Fi network that is
	 * still connecting, or no active network, gives false.
	 */
	public static boolean isUsingWifi(Context context) {
		ConnectivityManager netMg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = netMg.getActiveNetworkInfo();
		if(netInfo == null){
			return false;
		}
		int type = netInfo.getType();
		if(type == ConnectivityManager.TYPE_WIFI){
			return netInfo.isConnected();
		}
		return false;
	}

	/**
	 * Same rule as isUsingWifi, for the mobile network type.
	 */
	public static boolean isUsingCellular(Context context){
		ConnectivityManager netMg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = netMg.getActiveNetworkInfo();
		if(netInfo == null){
			return false;
		}
		int type = netInfo.getType();
		if(type == ConnectivityManager.TYPE_MOBILE){
			return netInfo.isConnected();
		}
		return false;
	}

	/**
	 * This will return a string in format mm:ss or hh:mm:ss depending on the passed time interval
	 * @param time the amount of seconds for which you want the time string
	 * @return the time string
	 */
	public static String getTimeString(int time) {
		/*Change format of time and remove hours if necessary*/
		String valueForDisplay;
		int totalDays = 0;
		int totalHours = 0;
		int totalMinutes = 0;
		int totalSeconds = 0;

		// Days are computed but never shown; only hours, minutes and seconds are output. For
		// example, 3725 gives "01:02:05", 125 gives "02:05", and 86465 (one day, 1 min, 5 s) gives
		// "01:05".
		totalDays = (time) / (60 * 60 * 24);
		totalHours = (time) / (60 * 60) - (totalDays * 24);
		totalMinutes = ((time) / 60) - ((totalDays * 24 * 60) + (totalHours * 60));
		totalSeconds = (time) % 60;

		// Hours are left out whenever the hour part is zero, even if whole days were present.
		if (totalHours == 0) {
			valueForDisplay = String.format("%02d:%02d", totalMinutes, totalSeconds);
		} else {
			valueForDisplay = String.format("%02d:%02d:%02d", totalHours, totalMinutes, totalSeconds);
		}

		return valueForDisplay;
	}
	
	/**
	 * Converts an int to a boolean, non-zero being true
	 * @return boolean
	 */
	public static boolean intToBool(int value) {
		boolean result = false;
		if(value != 0){
			result = true;
		}
		return result;
	}
	
	/**
	 * A null context falls back to the stored one. The flag comes from the installed package's
	 * debuggable setting. If the package cannot be found, the result is false.
	 */
	public static boolean isRunningDebugMode(Context _context){
		if(_context == null)
			_context = context; 
		boolean debuggable = false;

		try{
		    PackageInfo pinfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(),0);
		    int flags = pinfo.applicationInfo.flags;
		    if((flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0)
		        debuggable =  true;
		}catch(PackageManager.NameNotFoundException e){
		} 
		
		return debuggable;
	}
	/**
	 * Prints a toast message if we are in debug mode
	 * @param _context
	 * @param message
	 */
	public static void showDebugMessage(Context _context, String message, int toastLength){
		// The toast uses the given context, even when the debug check fell back to the stored one.
		if(isRunningDebugMode(_context)){
			Toast toast = Toast.makeText(_context, "Debug: " + message, toastLength);
			toast.show();
		}
	}
	public static void showDebugMessage(Context _context, String message){
		showDebugMessage(_context, message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * This checks if the components loaded from the XML contain the given class
	 * @param classname
	 * @return
	 */
	public static boolean componentsContain(Class classname) {
		// Matches on the fully qualified name from Class.getName().
		boolean classnameFound = false;
		int componentsSize = Globals.components.size(); 
		String name = classname.getName();
		for(int i = 0;i<componentsSize;i++){	
			QMComponent comp = Globals.components.get(i);
			if(comp.className.equals(name)){
				return true;	
			}
		}
		return classnameFound;
	}

	public static QMComponent getComponentWithClass(Class Class) {
		QMComponent comp;
		// Returns the first component with that class name in list order, or null when none
		// matches.
		String classname = Class.getName();
		int componentsSize = Globals.components.size(); 
		for(int i = 0; i < componentsSize; i++){
			comp = Globals.components.get(i);
			if(comp.className.equals(classname)){
				return comp;
			}
		}
		return null;
	}
	/**
	 * Joins the parts with "/". For example, base "B", key "K" and version "V" give "B/K/V". An
	 * empty base leaves a leading "/".
	 */
	public static String getRpcUrl() {
		return BASE_URL + "/" + APP_KEY + "/" + RPC_VERSION;
	}

	public static void setBaseUrl(String baseUrl) {
		BASE_URL = baseUrl;
	}
}
