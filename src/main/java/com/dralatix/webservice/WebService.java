/*
 * Swaps the parent's JSON-RPC transport for a direct URL request: invoke treats its method
 * argument as a URL, writes the first parameter as the raw body, reads the whole reply and only
 * checks that it parses as JSON. registerPushNotification collects package and device details into
 * a form-encoded body and sends it to the configured push URL through this invoke. Each call runs
 * on its own new thread. No success callback is ever made; only I/O errors and unparseable replies
 * reach webServiceFail with generic.
 */
package com.dralatix.webservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dralatix.quickstart.configuration.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebService extends JSONRPCWebService {


	private static final String TAG = WebService.class.getSimpleName();

	/**
	 * These repeat the parent's codes, because the parent declares them private.
	 */
	private static final int k_GET_APP_XML = 0;
	private static final int k_AUTHENTICATE = 1;
	private static final int k_ATTENDEE_SEARCH = 2;
	private static final int k_GET_MY_AGENDA = 3;
	private static final int k_GET_MY_MESSAGE_INBOX = 4;
	private static final int k_GET_MY_MESSAGE_OUTBOX = 5;
	private static final int k_MESSAGE_SEND = 6;
	private static final int k_ADD_TO_MY_SCHEDULE = 7;
	private static final int k_SAVE_SETTINGS = 8;
	private static final int k_SUBMIT_SURVEY = 9;
	private static final int k_DELETE_MY_SCHEDULE = 10;
	private static final int k_SYNC_MY_SCHEDULE = 11;
	private static final int k_FORGET_PASSWORD = 12;
	private static final int k_REGISTER_PUSH_NOTIFICATION = 13;
	private static final int k_GET_MESSAGES = 14;
	private static final int k_GET_DB_LIST = 15;
	private static final int k_GET_SETTINGS = 16;
	private static final int k_SEND_SURVEYS = 17;
	private static final int k_CONTRIBUTE_PHOTO = 18;

	private static final String IS_ERROR = "isError";
	private static final String IS_OK = "isOk";

	public WebService(WebServiceCallback callback, Object generic) {
		super(callback, generic);
	}

	@Override
	protected void invoke(final String method, final int type, final Object... params) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				URL url;
				try {	
					// Send data
					url = new URL(method);
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(180000);
					conn.setReadTimeout(180000);
					conn.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					// Only params[0] is sent, and it must be a String or the cast throws.
					wr.write((String)params[0]);
					wr.flush();
					// Get the response
					StringBuffer answer = new StringBuffer();
					BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line;
					// Reply lines are joined without newline separators.
					while ((line = rd.readLine()) != null) {
						answer.append(line);
					}
					wr.close();
					rd.close();
					parseResults(type, answer.toString());
				} catch (IOException e) {
					Log.e("web service failed", e.getMessage());
					callback.webServiceFail(e, generic);
				} 
			}

			// Only checks that the content parses as a JSON object; type is not read and the
			// parsed object is discarded.
			public void parseResults(int type, String content) {
				try {
					new JSONObject(content);
				} catch (Exception e) {
					callback.webServiceFail(e, generic);
				}
			}
		});
		t.start();
	}

	@Override
	public void getAppXml(String xmlUrl) {
	}

	public void registerPushNotification(Context myContext, String registrationId) {
		String appname = myContext.getPackageName();
		PackageManager p = myContext.getPackageManager();
		String packageName = myContext.getPackageName();
		String appversion = "";
		try {
			PackageInfo info = p.getPackageInfo(packageName, 0);
			appversion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String deviceUid = Settings.Secure.getString(myContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceToke = registrationId;
		// Device name and model are URL-encoded so that spaces and the joining "/" (which becomes
		// %2F) cannot break the form body.
		String deviceName = URLEncoder.encode(android.os.Build.DEVICE);
		String deviceModel = URLEncoder.encode(android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL);
		String deviceVersion = android.os.Build.VERSION.RELEASE;
		// The fields form a key=value body joined with &, as a form-encoded request expects.
		String httpBody = String.format("appname=%s&appversion=%s&deviceuid=%s&devicetoken=%s&devicename=%s&devicemodel=%s&deviceversion=%s",
				appname,
				appversion,
				deviceUid,
				deviceToke,
				deviceName,
				deviceModel,
				deviceVersion);
		invoke(Globals.PUSH_URL,k_REGISTER_PUSH_NOTIFICATION,httpBody);
	}
}
