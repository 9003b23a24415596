/*
 * Runs one HTTP GET off the main thread while a progress dialog is shown, then hands the response
 * body, or null, to a listener on the main thread. Construct it with a UI context and call execute
 * with the URL; onPreExecute, doInBackground and onPostExecute then run in that order.
 */
package com.dralatix.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class WebServicesClient extends AsyncTask<String,String,String>{
	private Context ctx;
	private HttpClient client = null;
	private ResponseListener responseListener;
	private ProgressDialog progressDialog = null;


	public static interface ResponseListener{
		void responseReceived(String response);	
	}

	public WebServicesClient(Context ctx, ResponseListener responseListener) {
		this.ctx = ctx;
		client = new DefaultHttpClient();
		this.responseListener = responseListener;
	}
	@Override
	protected String doInBackground(String... urlAr) {
		// Only the first argument is used as the URL.
		String url = urlAr[0];
		HttpGet getMethod = new HttpGet(url);
		String responseBody=null;
		try{
			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws on a non-2xx status. That and any other error are caught
			// here, so the listener receives null.
			responseBody = client.execute(getMethod, responseHandler);
			Log.i("WebServicesClient", responseBody);
		}catch (Throwable t) {
			Log.e("WebServicesClient", "Exception in sending request to web service", t);
		} 
		return responseBody;			
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(ctx, null, "Sending...", true);	
	}
	@Override
	protected void onPostExecute(String result) {
		Log.i("LOGGER", "...Done");

		// The dialog is dismissed before the listener runs, whether the request succeeded or
		// failed.
		progressDialog.dismiss();

		if(responseListener!=null){
			responseListener.responseReceived(result);
		}

	}

}
