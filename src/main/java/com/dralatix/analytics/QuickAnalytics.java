/*
 * Records app analytics as JSON-RPC calls. startSession captures device, app and install details
 * into static fields, and each later report builds a parameter array that begins with the app key,
 * a timestamp, the session ID and the install ID. Every report goes through reportJSONRPCData,
 * which hands it to a background thread. That thread sends the report live when Wi-Fi or mobile
 * data is connected, and otherwise writes the request as JSON into a SQLite cache table. After
 * each live attempt the thread replays cached rows and deletes the ones it delivers. startSession
 * must run first, because it sets the context, key and database that the thread and the reports
 * read.
 */
package com.dralatix.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.jsonrpc.JSONRPCHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuickAnalytics {
	/**
	 * Request type codes. Each is sent as the JSON-RPC id string, and 5 (stop session) also makes
	 * the caller wait until the report has been handled.
	 */
	private final static int k_QA_LOCATION_UPDATE = 1;
	private final static int k_QA_REPORT_EVENT = 2;
	private final static int k_QA_REPORT_EXCEPTION = 3;
	private final static int k_QA_START_SESSION = 4;
	private final static int k_QA_STOP_SESSION = 5;
	
	public static final String ANALYTICS_EVENT_SESSION_DISAPPEAR = "Disappear";
	private static Context myContext = null;
	private static String sessionID = null;
	private static String systemName = null;
	private static String systemModel = null;
	private static String systemVersion = null;
	private static String DB_NAME = "QAcachedb.sql";
	
	private static String analyticsURL = "http://analytics.example/track/report.php";
	private static String analyticsID = null;
	private static final String DEFAULT_QUICK_ANALYTICS_URL = "http://analytics.example/track/report.php";
	
	private static SQLiteDatabase myDatabase = null;
	private static String appVersion = "unknown";
	private static String locale = "unknown";
	private static String udid = "";
	/**
	 * These coordinates are assigned only here, so startSession always sends "0" for both;
	 * updateLocation sends its own arguments instead.
	 */
	private static Long curLat = new Long(0);
	private static Long curLong = new Long(0);
	
	public static void startSession(Context _context, String aDeviceScreenSize) {
		myContext = _context;
		try {
			// Until this assignment sets a non-null key, reportJSONRPCData drops every report
			// without error.
			analyticsID = Globals.APP_KEY;
		} catch (Exception e) {
			System.out.println("Unable to start analytics: " + e.getMessage());
			Globals.showDebugMessage(myContext, "Unable to start analytics: " + e.getMessage());
			return;
		}
		try { analyticsURL = Globals.ANALYTICS_URL; 
		} catch (Exception e) { 
			System.out.println("No analytics URL configured...using default: " + e.getMessage());
			Globals.showDebugMessage(myContext, "Unable to start analytics: " + e.getMessage());
			analyticsURL = DEFAULT_QUICK_ANALYTICS_URL;
		}

		// open cache database
		myDatabase = SQLiteDatabase.openDatabase(Globals.DB_LOCATION_DEFAULT + "default/" + "ConferenceDB.mp3", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		
		// create the table if it does not already
		// exist.
		
		String stmt = "CREATE TABLE IF NOT EXISTS cache (_id integer NOT NULL PRIMARY KEY  AUTOINCREMENT DEFAULT 1, cmd VARCHAR(512));";
		// Each row of the cache holds one JSON-RPC request string, and its _id identifies the row
		// to delete after a successful replay.
		myDatabase.execSQL(stmt);
		
		systemName = "Android";
		systemVersion = Build.VERSION.RELEASE;
		systemModel = Build.MANUFACTURER + "/" + Build.MODEL;
		PackageManager p = myContext.getPackageManager();
		String packageName = myContext.getPackageName();
		try {
			PackageInfo info = p.getPackageInfo(packageName, 0);
			appVersion = info.versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException exc) { }
		udid =  Installation.id(_context);
		// The session ID is whole seconds since the epoch, so 12345678 ms becomes "12345".
		sessionID = (new Long(System.currentTimeMillis()/1000L)).toString();
		String _curLong = String.valueOf(curLong);
		String _curLat = String.valueOf(curLat);
		// These three calls strip separators, so an ID "ab-12" becomes "ab12" and a model
		// "Maker/X1" becomes "MakerX1".
		udid = udid.replace("-","");
		systemModel = systemModel.replace("\\","");
		systemModel = systemModel.replace("/","");
		// sessionID fills both the timestamp slot and the session slot, which keeps the same
		// leading order (key, time, session, install ID) as the other reports.
		Object[] params = { analyticsID, sessionID, sessionID, udid, appVersion, systemName, systemVersion, systemModel, locale, _curLat, _curLong, aDeviceScreenSize };
		reportJSONRPCData("startSession", k_QA_START_SESSION, params);
	}

	public static void stopSession(String aDeviceScreenSize) {
		String _timestamp = (new Long(System.currentTimeMillis()/1000L)).toString();
		Object[] params = { analyticsID, _timestamp, sessionID, udid, aDeviceScreenSize };
		reportJSONRPCData("stopSession", k_QA_STOP_SESSION, params);
	}

	public static void updateLocation(long lastLat, long lastLong, String aDeviceScreenSize) {
		String _timestamp = (new Long(System.currentTimeMillis()/1000L)).toString();
		Object[] params = { analyticsID, _timestamp, sessionID, udid, lastLat, lastLong, aDeviceScreenSize };
		reportJSONRPCData("locationUpdate", k_QA_LOCATION_UPDATE, params);
	}
	
	public static void reportEvent(String event, String aDeviceScreenSize) {
		String _timestamp = (new Long(System.currentTimeMillis()/1000L)).toString();
		Object[] params = { analyticsID, _timestamp, sessionID, udid, event, aDeviceScreenSize };
		reportJSONRPCData("markEvent", k_QA_REPORT_EVENT, params);
	}

	public static void reportException(String exception, String aDeviceScreenSize) {
		String _timestamp = (new Long(System.currentTimeMillis()/1000L)).toString();
		Object[] params = { analyticsID, _timestamp, sessionID, udid, exception, aDeviceScreenSize };
		reportJSONRPCData("markExcept", k_QA_REPORT_EXCEPTION, params);
	}

	/**
	 * Only the stop-session report joins its thread, so the session-end report has been sent or
	 * cached before this returns. Other reports return at once, and an interrupt ends the wait
	 * early.
	 */
	private static void reportJSONRPCData(String _method, int _type, Object[] params) {
		if (analyticsID != null) {
			// The thread class is inner and non-static, so it needs an enclosing instance. A
			// throwaway instance is enough because the thread reads only static state.
			QuickAnalytics x = new QuickAnalytics();
			Thread thread = x.new AnalyticsJSONRPCThread(_method, _type, params);
			thread.start();
			if (_type == k_QA_STOP_SESSION) {
				try { 
					thread.join();
				} catch (InterruptedException e) { }
			}
		}
	}

	/**
	 * Runs one report off the calling thread, using the static context and database that
	 * startSession set.
	 */
	private class AnalyticsJSONRPCThread extends Thread {
		int type;
		Object[] params;
		String method;
		
		public AnalyticsJSONRPCThread (String _method, int _type, Object[] _params) {
			type = _type;
			params = _params;
			method = _method;
		}
		
		public void run() {
	        ConnectivityManager conn = (ConnectivityManager)myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The device counts as offline when the service is missing, or when neither the Wi-Fi
			// nor the mobile network info reports CONNECTED.
			if (conn == null || (
				!(   (conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) ||
			         (conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
				))) {
				
				// no network connection available. Cache the event.
				JSONObject jsonRequest = new JSONObject();

				try {
					// The cached form mirrors a JSON-RPC request with the type code as its id, so
					// the replay can send it back as a single string.
					jsonRequest.put("id", String.valueOf(type));
					jsonRequest.put("method", method);
					jsonRequest.put("params", createJSONArrayFromArray(params));
					cacheEvent(jsonRequest.toString());
				} catch (JSONException exc) {}
				
			} else {
				
				JSONRPCClient rpcClient = JSONRPCHttpClient.create(Globals.getRpcUrl());
				try {
					// A failed live call is only logged and is not cached, yet the cache replay
					// below still runs.
					JSONObject result = (JSONObject) rpcClient.call(method, String.valueOf(type), params);
					parseResults(type, result);
				} catch (JSONRPCException e) {
					e.printStackTrace();
				}
				clearCachedEvents();
			}
		}

		private void parseResults(int _type, JSONObject result) {
			switch (_type) {
				// nothing to do here
			}
		}

		/**
		 * Appends the given string as the cmd of a new cache row; SQLite assigns the _id.
		 */
		private void cacheEvent(String url) {
			ContentValues values = new ContentValues();
			values.put("cmd", url);
			myDatabase.insert("cache", null, values);
		}
		
		/**
		 * Sends the stored request string of each cached row. A row is deleted only when its call
		 * throws no JSONRPCException, so rows that fail stay for the next live report.
		 */
		private void clearCachedEvents() {
			String sql = "SELECT * FROM cache";
			Cursor cursor = myDatabase.rawQuery(sql, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				return;
			}
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Column 0 is _id and column 1 is cmd, following the column order of the table
				// created in startSession.
				int id = cursor.getInt(0);
				String jsonString = cursor.getString(1);
				try {
					JSONRPCClient rpcClient = JSONRPCHttpClient.create(Globals.getRpcUrl());
					rpcClient.call(jsonString);
					String delsql = "DELETE FROM cache WHERE _id=" + (new Integer(id)).toString();
					myDatabase.execSQL(delsql);
					
				} catch (JSONRPCException exc) {
					// couldn't deliver the event, leave it in the cache table. 
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
	}
	
	/**
	 * Copies the parameters into a JSONArray in the same positions; an empty array gives [].
	 */
	private static JSONArray createJSONArrayFromArray(Object[] params) {
		JSONArray array = new JSONArray();
		
		for (int i = 0; i < params.length; i++)
			array.put(params[i]);
		return array;
	}
}
