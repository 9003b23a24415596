/*
 * Asks the JSON-RPC server whether newer database content exists for the conference since a given
 * update time, then reports to a Handler with one of its message codes. doInBackground swaps the
 * nested databases and makes the call off the UI thread. onPostExecute parses the reply and
 * chooses between a full and a delta update in the static shouldDoFullUpdate, which
 * JsonDBUpdateAsyncTask later reads. It then either asks the user through a dialog or sends the
 * result directly. The second execute argument, kept in a static field, decides whether the dialog
 * is shown.
 */
package com.dralatix.quickstart.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateCheck extends AsyncTask<String, String, String> {
	private Context ctx;
	private Handler mHandler;
	private static final String TAG = DatabaseUpdateCheck.class.getSimpleName();
	private static final String RPC_UPDATE_CHECK = "checkDBUpdates";
	private static final int k_UPDATE_CHECK = 110;
	private static DatabaseUpdateCheckObject databaseUpdateCheckObject;
	private static String DIALOG_FOR_DOWNLOAD = "1";
	public static boolean shouldDoFullUpdate = false;

	public static final int UPDATE_AVAILABLE = 0;
	public static final int UPDATED = 1;
	public static final int TIMEOUT = 2;
	public static final int ABORT = 3;
	
	public DatabaseUpdateCheck(Context ctx, Handler handler) {
		this.ctx = ctx;
		mHandler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		String responseBody = "";
		String lastUpdateTime = params[0];
		// Expected as "1" to show the confirmation dialog; any other value sends UPDATE_AVAILABLE
		// straight away in onPostExecute.
		DIALOG_FOR_DOWNLOAD = params[1];
		
		try {
		  
			Object[] json_params = new Object[] { Database.CONFERENCE_NAME_JSON, lastUpdateTime };
						
			Database.swapNestedDatabases();
			
			JSONRPCClient rpcClient = JSONRPCClient.create(Globals.getRpcUrl());
			rpcClient.setSoTimeout(180000);
			rpcClient.setConnectionTimeout(180000);
			
			JSONObject result = (JSONObject) rpcClient.call(RPC_UPDATE_CHECK, String.valueOf(k_UPDATE_CHECK), json_params);
			responseBody = result.toString();
			
			} catch (Throwable t) { 
				// Exact class comparison, so only a plain SocketTimeoutException yields "Timeout";
				// other failures are logged and leave the empty body.
				if(t.getClass() == SocketTimeoutException.class) {
					responseBody = "Timeout";
				} else {
					Log.i("DatabaseUpdateCheck", "No update available", t);
				}
			}
				
			return responseBody;

	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(String agentResult) {
		// One Message is obtained up front, and each branch below sends it exactly once, either
		// immediately or later from a dialog button.
		final Message msg = Message.obtain(mHandler);
		
		try {
			databaseUpdateCheckObject = new DatabaseUpdateCheckObject(agentResult);
		} catch (JSONException e) {
			Globals.showDebugMessage(ctx, "Failed to parse db check json."); 
			msg.what = ABORT;
			msg.sendToTarget();
			return;
		}
		
		if(databaseUpdateCheckObject.isUpdateAvailable) {
			// Full download when the delta is too large, unknown, or forced
			if(databaseUpdateCheckObject.deltaSize > Globals.DB_UPDATE_THRESHOLD || databaseUpdateCheckObject.deltaSize < 0 || Globals.DB_DOWNLOAD) {
				// A negative deltaSize, e.g. -1, also forces a full download; clearing DB_DOWNLOAD
				// makes a forced full download apply to this check only.
				shouldDoFullUpdate = true;
				Globals.DB_DOWNLOAD = false;
			} else {
				shouldDoFullUpdate = false;
			}
			
			if(DIALOG_FOR_DOWNLOAD.equals("1")) {
				
				new AlertDialog.Builder(ctx).setMessage("Updated data available\n\nWould you like to update the data now? It'll take a minute or two depending on your connection")
		 	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						msg.what = UPDATE_AVAILABLE;
						msg.obj = databaseUpdateCheckObject;
						msg.sendToTarget();
				 	   
				    }
		 	    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel reports UPDATED without attaching the parsed object, so the
						// handler is told the data needs no update.
						msg.what = UPDATED;
						msg.sendToTarget();
			 	    }
			 	   
			    }).show();
				
			} else {
				msg.what = UPDATE_AVAILABLE;
				msg.obj = databaseUpdateCheckObject;
				msg.sendToTarget();
			}
		} else  {
			msg.what = UPDATED;
			msg.sendToTarget();
		}
		
		 
	}

}
