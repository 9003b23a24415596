/*
 * Parses a JSON update-check response into public fields: whether an update is available, download
 * sizes, timestamps, a time zone id and the initial database URL. The constructor walks every key
 * of the response and assigns the field whose key matches. Unknown keys are ignored, and absent
 * keys leave the Java defaults false, 0 and null. Setting initDBUrl also writes it to
 * Globals.DB_DOWNLOAD_URL, shared global state that outlives this object.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.configuration.Globals;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

	public class DatabaseUpdateCheckObject {
		
		private static final String k_CURRENT_TIMESTAMP = "currentTimestamp";
		private static final String k_VINTAGE           = "vintage";
		private static final String k_IS_UPDATE_AVAILABLE = "isUpdateAvailable";
		private static final String k_INIT_SIZE         = "initSize";
		private static final String k_INIT_DB_URL       = "initDBUrl";
		private static final String k_TIMEZONE_ID       = "timezoneId";
		private static final String k_DELTA_SIZE        = "deltaSize" ; 
		
		
		public boolean isUpdateAvailable;
	    public long initSize;
	    public String timezoneId;
	    public long deltaSize;
	    public long currentTimestamp;
	    public long vintage;
	    public String initDBUrl;
	    
		public DatabaseUpdateCheckObject(String response) throws JSONException {
			
			// Malformed JSON, or a value of the wrong type under a matched key, makes the
			// constructor throw JSONException.
			JSONObject responseObj = new JSONObject(response);
	        
	        Iterator<String> keys = responseObj.keys();
	        while( keys.hasNext() ) {
	        	String key = keys.next();
	        	
	        	if( key.equals(k_IS_UPDATE_AVAILABLE) ) {
	        		isUpdateAvailable = responseObj.getBoolean(key);
	        	}
	        	if( key.equals(k_INIT_SIZE) ) {
	        		initSize = responseObj.getLong(key);
	        	}
	        	if( key.equals(k_TIMEZONE_ID) ) {
	        		timezoneId = responseObj.getString(key);
	        	}
	        	if( key.equals(k_DELTA_SIZE) ) {
	        		deltaSize = responseObj.getLong(key);
	        	}
	        	if( key.equals(k_CURRENT_TIMESTAMP) ) {
	        		currentTimestamp = responseObj.getLong(key);
	        	}
	        	if( key.equals(k_VINTAGE) ) {
	        		vintage = responseObj.getLong(key);
	        	}
	        	if( key.equals(k_INIT_DB_URL) ) {
	        		initDBUrl = responseObj.getString(key);
	        		// This global is overwritten on every parse that contains the key, so the most
	        		// recent response decides the download URL.
	        		Globals.DB_DOWNLOAD_URL = initDBUrl;
	        	}
	        }
	        
		}

	}
