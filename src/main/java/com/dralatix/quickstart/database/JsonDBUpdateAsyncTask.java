/*
 * Runs a database update on a background thread by one of two paths. It either replaces the whole
 * conference database with a gzip file downloaded over HTTP, or applies a JSON-RPC delta row by
 * row inside one transaction. doInBackground chooses the path from
 * DatabaseUpdateCheck.shouldDoFullUpdate and falls back to the delta when the full download fails.
 * It returns the new update time as a string, or DB_UPDATE_FAIL. onPostExecute hands that string
 * to the responder; the progress calls made from doInBackground reach the responder on the worker
 * thread.
 */
package com.dralatix.quickstart.database;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDBUpdateAsyncTask extends AsyncTask<Void, Void, String> {
	/**
	 * Returned instead of an update time on any failure; DatabaseUpdateService compares result
	 * codes against it.
	 */
	public static final String DB_UPDATE_FAIL = "-1";
	private static final int POLL_TIMEOUT = 3600000;
	private static final String RPC_DATABASE_UPDATE = "downloadDeltaDB";
	private static final String RPC_DATABASE_DOWNLOAD = "downloadDB";
	private static final int k_DATABASE_UPDATE = 111;
	private static final int k_DATABASE_DOWNLOAD = 112;

	public interface JsonDBUpdateResponder {
		public void dbUpdateComplete(String dbUpdateResultCode);
		public void dbUpdateProgress(String message, int percentage);
	}


	private String updateURL;
	private JsonDBUpdateResponder responder;
	private static String TAG = JsonDBUpdateAsyncTask.class.getSimpleName();
	private long lastUpdateTime;
	private long vintageTimeForSuccessfulUpdate;
	
	public JsonDBUpdateAsyncTask(JsonDBUpdateResponder responder, long _lastUpdateTimeForUpdate, long vintageTimeForSuccessfulUpdate){
		this.responder = responder;
		this.lastUpdateTime = _lastUpdateTimeForUpdate;
		this.vintageTimeForSuccessfulUpdate = vintageTimeForSuccessfulUpdate;
		
		 String updateURL= Globals.DB_JSON_UPDATE_URL;
		 // Fills the format template from Globals with the last update time given to the
		 // constructor.
		 String updateDBURL = String.format(updateURL, _lastUpdateTimeForUpdate);
		 this.updateURL = updateDBURL;

	}

	@Override
	protected String doInBackground(Void... arg0) {
		try{

		// For a nested app the full-download decision is made again here: a missing database file
		// forces it and an existing one rules it out, overriding whatever DatabaseUpdateCheck set.
		if(Globals.APP_IS_NESTED_APP) {
			String tempDBFile = Globals.DB_LOCATION + Database.CONFERENCE_DB_NAME;
			File newDb = new File(tempDBFile);
			if(!newDb.exists()) {
				DatabaseUpdateCheck.shouldDoFullUpdate = true;
			} else {
				DatabaseUpdateCheck.shouldDoFullUpdate = false;
			}
		}

		String lastTime;
		if(DatabaseUpdateCheck.shouldDoFullUpdate) {
			// Databases are detached before the download into a separate "_"-prefixed file, which
			// swapDatabase then puts in place.
			Database.detachDatabases(Globals.context);
			String tempFile = Globals.DB_LOCATION + "_" +  Database.CONFERENCE_DB_NAME;
			boolean downloadedFile = downloadDBFile(tempFile);
			if(downloadedFile) {
			  Database.swapDatabase(tempFile, "_" +  Database.CONFERENCE_DB_NAME);
			  // After a successful download, lastUpdateTime holds the Last-Modified time in
			  // seconds, set inside downloadDBFile.
			  lastTime = "" + lastUpdateTime;
			} else {
				  // A failed full download falls back to the delta path.
				  lastTime = updateDataStreams(updateURL);
			}
		} else {
			lastTime = updateDataStreams(updateURL);
		}

			return lastTime;
		} catch (Exception ex) {
			System.out.println("Unable to get/set LastServerUpdate time " + ex.getMessage());
			try {
				return DB_UPDATE_FAIL;
			} catch (Exception ex1) {

			}
		}
		return DB_UPDATE_FAIL;
	}

	@Override
	public void onPostExecute(String resultCode){
		responder.dbUpdateComplete(resultCode);
	}


private boolean downloadDBFile(String newFile) {


	try {
		responder.dbUpdateProgress("Downloading updates...", 0);
	      URL url = new URL(Globals.DB_DOWNLOAD_URL);

	      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	      conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	      conn.setDoOutput(true);

	      int status = conn.getResponseCode();

	      // Any non-200 status returns false, which sends doInBackground to the delta update.
	      if (status != HttpURLConnection.HTTP_OK) {
	      	conn.disconnect();
	      	return false;
	      }

	      // getLastModified gives milliseconds since the epoch, or 0 without the header; dividing
	      // by 1000 gives seconds, e.g. 1700000000000 becomes 1700000000.
	      lastUpdateTime = conn.getLastModified()/1000;

	      String encoding = conn.getContentEncoding();

	      final int  contentLen = conn.getContentLength();

	      conn.getHeaderField("Pragma");

	     // Only a gzip-encoded response is saved; any other encoding skips this block and returns
	     // false at the end.
	     if (encoding != null && encoding.toLowerCase().compareTo("gzip") == 0)
	     {
	        int bufferByteArraySize = 1024;
			InputStream input = new GZIPInputStream(conn.getInputStream());

		  File f = new File(Globals.DB_LOCATION);
		  if(!f.exists()) {
			  f.mkdir();
		  }
          FileOutputStream myOutput = new FileOutputStream(newFile);

	      byte[] buffer = new byte[bufferByteArraySize];
	      int totalBytes = 0;
	      int length;
	      while ((length = input.read(buffer))>0) {
	    	  	totalBytes += length;
	          	myOutput.write(buffer, 0, length);
	        	// For example, 512 of 1024 bytes gives 50. totalBytes counts decompressed bytes
	        	// while contentLen is the header length of the encoded body, so the figure is not
	        	// capped at 100, and a missing length (-1) makes it negative.
	        	int progressPercentage = (int) (((float)totalBytes/(float)contentLen)* 100);
	        	responder.dbUpdateProgress("Updating data...", progressPercentage);
	      }

	      myOutput.flush();
	      myOutput.close();
	      input.close();
	      return true;
	     }
	} catch(IOException e) {
		Log.e("Finished downloading updates", e.getMessage());
		return false;
	}

	return false;

}


	
	private String fetchDataFromURL(String location){
		String content = null;
		
		responder.dbUpdateProgress("Downloading data...", -1);
		
		JSONRPCClient rpcClient = JSONRPCClient.create(Globals.getRpcUrl());
		rpcClient.setSoTimeout(180000);
		rpcClient.setConnectionTimeout(180000);
		
		// The server is sent the conference name and lastUpdateTime, which may already hold the
		// Last-Modified seconds if downloadDBFile got a 200 reply and then returned false.
		Object[] params = new Object[] { Database.CONFERENCE_NAME_JSON, lastUpdateTime };
		try {
			JSONObject result = (JSONObject) rpcClient.call(RPC_DATABASE_UPDATE, String.valueOf(k_DATABASE_UPDATE), params);
			
			content = result.toString();
		} catch (JSONRPCException e) {
			e.printStackTrace();
		}       
		
		return content;
	}
	
	
	private String updateDataStreams(String currentURL){
		boolean errorDuringUpdate = false;
		
		String content = fetchDataFromURL(currentURL);
		JSONObject responseObj;
        String lastUpdate = DB_UPDATE_FAIL;
        // Null or empty content returns DB_UPDATE_FAIL without touching the database.
        if (!TextUtils.isEmpty(content)) {
        	try {
				responseObj = new JSONObject(content);
			} catch (JSONException e1) {
				Log.d(TAG, "Invalid JSON data received: " + e1.getMessage());
				return DB_UPDATE_FAIL;
			}
            // Each top-level key whose value is an array is saved as rows under that key; the
            // "count" key is ignored, and "vintage" supplies the time to return.
            Iterator<?> keys = responseObj.keys();
            
            ActiveRecord ac;      
                                                                                                                            
            Database db = Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME);                                          
            db.beginTransaction();                                                                        
        	
    		int totalNumberOfJSONObjectKeys = responseObj.length();
    		int currentJSONObjectKey = 1;
    		float percentageCompleted = 0.0f;
            while( keys.hasNext() ){                                                                      
            	
        		// Progress is taken before the counter advances from 1, so with four keys the
        		// reports are 25, 50, 75 and 100.
        		percentageCompleted = (float)currentJSONObjectKey / (float)totalNumberOfJSONObjectKeys; 
            	int progressPercentage = (int)(percentageCompleted * 100);
            	responder.dbUpdateProgress("Updating data...", progressPercentage);    
            	
            	String key = ((String)keys.next());     
            	currentJSONObjectKey++;
            	try{
            		JSONArray curTable = responseObj.optJSONArray(key);  
            		if(curTable != null){
                		JSONObject obj;   
        				for(int curIndex = 0; curIndex < curTable.length(); curIndex ++){                                  
        					try {	                                                                                           
	                    		obj = curTable.getJSONObject(curIndex);                                                 
	                    	    // A row that fails to build or save marks the whole update as
	                    	    // failed, but the loop carries on with the remaining rows.
	                    	    ac = new ActiveRecord(obj, key);
	                    	    ac.save();
        					}catch(Exception e){   
        						Log.d(TAG, "Could not initialize or commit JSON update: " + e.getMessage());             
        						 errorDuringUpdate = true;                                
        					}                                        
                    	}   
            		}else if(key.equalsIgnoreCase("count")){
            		
            		}else if(key.equalsIgnoreCase("vintage")){
            			// Without a "vintage" key, lastUpdate stays DB_UPDATE_FAIL, so even an
            			// error-free run reports failure.
            			lastUpdate = responseObj.get(key).toString();             
            		}
                }catch(JSONException e){           
            		Log.d(TAG, e.getMessage());          
            		 errorDuringUpdate = true;                    
            	}                                                    
            }                                                                                             
            
            // The transaction is marked successful only when no row or key failed; otherwise it is
            // ended unmarked and the result is DB_UPDATE_FAIL.
            if(errorDuringUpdate){                                                                    
            	db.endTransaction();                                                                  
            	return DB_UPDATE_FAIL;
            }else{                                                                                    
            	db.setTransactionSuccessful();                                                        
            	db.endTransaction();                                                                 
            	return lastUpdate;  
            }                                                                                         
        } else {                                                                                          
        	return DB_UPDATE_FAIL;
        }
	}
}
