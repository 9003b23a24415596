/*
 * Static helpers that launch other screens and apps through intents (device browser, in-app web
 * view, dialer, email chooser, message composer, document viewer), show toasts, and read and write
 * typed values in the private "MyPrefsFile" preferences store. That store also holds a generated
 * per-install UUID and the chosen conference database name. setDatabaseName and getDatabaseName
 * copy that name into static fields of Database and Globals, and getDatabaseName also rebuilds the
 * attach and detach SQL from those fields, so Globals.context must be set before either one runs.
 * Some launchers report to QuickAnalytics after starting the target screen.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.message.MessageCenterActivity;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;

import java.io.File;
import java.util.UUID;

public class ActivityUtility {

	/**
	 * Key in "MyPrefsFile" under which the generated UUID is stored; its presence is what marks
	 * the app as already launched.
	 */
	private static final String k_APP_GUID = "APP_GUID";
	
	/**
	 * Offline, this only shows a toast and starts nothing; online, it hands the URL to whatever
	 * app handles browsable VIEW intents and then logs the URL under the "WebView" analytics key.
	 */
	public static void openInDeviceBrowser(Context context, String url) {

		if(!Globals.isOnline(context)){
			ActivityUtility.showShortToastMessage(context, context.getString(R.string.missing_required_internet_prefix) + " access at this page.");
		} else {
			if(!url.startsWith("http")){
				url = "http://" + url;
			}
	        Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        // NEW_TASK lets the launch work from a Context that is not an Activity, such as the
	        // application context.
	        internetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        internetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
	        context.startActivity(internetIntent);
	        QuickAnalytics.reportEvent(Globals.analytics.get("WebView"), url);
		}
	}
	
	/**
	 * Opens the URL in QMWebActivity instead of an external app; the load-from-web flag is always
	 * true, and the title goes under the plain "activity_title" key rather than a QMBundleKeys
	 * constant.
	 */
	public static void openUrlInAppBrowser(Context context, String title, String url, boolean enableZooming, boolean enableJavascript) {
        Intent myIntent = new Intent(context, QMWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
        bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, true);
        bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, enableZooming);
        bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, enableJavascript);
        bundle.putString("activity_title", title);
        myIntent.putExtras(bundle);
        context.startActivity(myIntent);		
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public static void dialNumber(Context context, Uri uri) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(phoneIntent);
	}
	

	/**
	 * Creates and starts an email composer pre-populated with the given fields using the default email app
	 * ALl fields are optional
	 * 
	 * @param context // context from which to create the email composer
	 * @param receipentEmailAddress // email address to send to
	 * @param subject // subject line of the message
	 * @param messageBody // message body text
	 */
	public static void showEmailComposer(Context context, String receipentEmailAddress, String subject, String messageBody){
		
		// Only a single recipient is supported: EXTRA_EMAIL needs an array, so the address is
		// wrapped in a one-element array.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		String [] emailAddresses = new String[1];
		emailAddresses[0] = receipentEmailAddress;
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageBody);
		// A chooser is shown, so the user picks the mail app each time; analytics are reported
		// only when a "MessageComposeView" component is configured, keyed by that component's
		// type.
		context.startActivity(Intent.createChooser(emailIntent, "Sending Email..."));
		QMComponent qComponent = QMCommon.getDetailComponent("MessageComposeView");
		if(qComponent != null) {
			QuickAnalytics.reportEvent(Globals.analytics.get(qComponent.type), null);
		}
	}	
	
	/**
	 * When a message center component exists or the messaging type is "InApp" or "Email", the
	 * click always goes to the in-app composer and the view's visibility is left alone. Otherwise
	 * the view is wired to the external email composer.
	 */
	public static void setMessageButtonOnClickListener(final Context context, View view, final Attendee qAttendee){

		if(Globals.componentsContain(MessageCenterActivity.class) || ("InApp").equals(Globals.SETTINGS_MESSAGING_TYPE) || ("Email").equals(Globals.SETTINGS_MESSAGING_TYPE)){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startInAppMessageComposerForAttendee(context, qAttendee);
				}
			});
		}else{
			String attendeeEmail = qAttendee.getString("email");
			// An attendee with no email or with allowMessage false gets a disabled button;
			// INVISIBLE rather than GONE keeps its space in the layout.
			if (TextUtils.isEmpty(attendeeEmail) || !qAttendee.getBoolean("allowMessage") ) {
				view.setEnabled(false);
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setEnabled(true);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showEmailComposer(context, qAttendee.getString("email"), "", "");
					}
				});
			}
		}
	}
	
	/**
	 * Refuses with a toast when the attendee disallows messages. Without a logged-in user's
	 * attendee ID, it prompts for login and opens the "LoginDetails" screen instead of composing.
	 * Otherwise it passes the recipient's full name and attendee ID to "MessageComposeView".
	 */
	public static void startInAppMessageComposerForAttendee(Context context, Attendee qAttendee) {
		try {
			if (qAttendee.getBoolean("allowMessage") ) {
				Bundle bundle = new Bundle();
				// For example, firstName "Ana" and lastName "Ruiz" give the "to" value "Ana Ruiz".
				String messageTo = qAttendee.getString("firstName") + " " + qAttendee.getString("lastName");
				String currentUserAttendeeId = User.getUserAttendeeId();
				if (TextUtils.isEmpty(currentUserAttendeeId)) {
					Toast.makeText(context, "You must login in order to message this attendee.", Toast.LENGTH_SHORT).show();
					QMCommon.launchDetailsActivity(context, new Bundle(), "LoginDetails");
				} else {
					bundle.putString("to", messageTo);
					bundle.putString("toAttendeeId", qAttendee.getString("attendeeId"));
					bundle.putString("activity_title", "Compose Message");
					QMCommon.launchDetailsActivity(context, bundle, "MessageComposeView");
				}
			} else {
				ActivityUtility.showShortToastMessage(context, TextUtility.getTextFromResource(context, R.string.unableToMessageUser));
			}
		} catch (NullPointerException npe) {
			
		}
	}
	
	public static final void showShortToastMessage(Context _context, String msg) {
		Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static final void showLongToastMessage(Context _context, String msg) {
		Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Scales to the requested width while keeping the aspect ratio; for example, a 400x200 bitmap
	 * with newWidth 100 has aspect 2, so the height becomes 50 and both axes scale by 0.25.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float aspect = ((float) width) / ((float) height);
		float scaleWidth = (float) newWidth;
		float scaleHeight = scaleWidth / aspect;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth / width, scaleHeight / height);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Returns true only on the call that finds no stored GUID, and that call creates the GUID. If
	 * getDeviceUDID runs first, it creates the GUID too, and this method then reports false.
	 */
	public static boolean isFirstTimeLaunch(Context context){
		boolean firstTimeLaunch = false;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	    if(!prefs.contains(k_APP_GUID)){
	    	firstTimeLaunch = true;
	    	setDeviceUDID(prefs);
	    }
	    return firstTimeLaunch;
	}
	
	/**
	 * Creates and stores the UUID on first use, so the same value is returned on every later call
	 * until the app's data is cleared.
	 */
	public static String getDeviceUDID(Context context){
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	    if(!prefs.contains(k_APP_GUID)){
	    	setDeviceUDID(prefs);
	    }
	    return prefs.getString(k_APP_GUID, "");
	}
	
	private static void setDeviceUDID(SharedPreferences prefs){
		String uuid = UUID.randomUUID().toString();
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(k_APP_GUID, uuid);
    	// commit() writes synchronously, so the value is on disk before the caller checks
    	// contains() again.
    	editor.commit();
	}
	
	public static Intent getOpenDocumentIntent(String localPath) {
		File file = new File(localPath);
		Uri uri = Uri.fromFile(file);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		String lowerCasePath = localPath.toLowerCase();
		
		if (lowerCasePath.endsWith(".pdf")) {
			intent.setDataAndType(uri, "application/pdf");
		} else if (lowerCasePath.endsWith(".png")) {
			intent.setDataAndType(uri, "image/png");
		} else if (lowerCasePath.endsWith(".jpeg")) {
			intent.setDataAndType(uri, "image/jpeg");
		} else if (lowerCasePath.endsWith(".ppt")) {
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (lowerCasePath.endsWith(".docx")) {
			intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCasePath.substring(lowerCasePath.lastIndexOf('.') + 1));
			intent.setDataAndType(uri, type != null ? type : "*/*");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	public static void putStringSharedPreferences(Context mContext, String keyPref, String valuePref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(keyPref, valuePref);
		editor.commit();
	}
	
	public static void putIntSharedPreferences(Context mContext, String keyPref, int valuePref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(keyPref, valuePref);
		editor.commit();
	}
	
	public static void putLongSharedPreferences(Context mContext, String keyPref, long valuePref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(keyPref, valuePref);
		editor.commit();
	}
	
	public static void putBooleanSharedPreferences(Context mContext, String keyPref, boolean valuePref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(keyPref, valuePref);
		editor.commit();
	}
	
	public static void putFloatSharedPreferences(Context mContext, String keyPref, float valuePref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(keyPref, valuePref);
		editor.commit();
	}
	
	/**
	 * Getters return fixed defaults when the key is absent: null here, -1 for int, long and float,
	 * and false for boolean. A stored -1 or false therefore cannot be told apart from a missing
	 * key.
	 */
	public static String getStringSharedPreferences(Context mContext, String keyPref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getString(keyPref, null);
	}
	
	public static int getIntSharedPreferences(Context mContext, String keyPref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getInt(keyPref, -1);
	}
	
	public static long getLongSharedPreferences(Context mContext, String keyPref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getLong(keyPref, -1);
	}
	
	public static boolean getBooleanSharedPreferences(Context mContext, String keyPref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getBoolean(keyPref, false);
	}
	
	public static float getFloatSharedPreferences(Context mContext, String keyPref) {
		SharedPreferences settings = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return settings.getFloat(keyPref, -1);
	}
	
	/**
	 * Null, "", "ConferenceDB" and "default" all select the default database. Any other name, such
	 * as "Expo", sets the alias to "Expo", the file name to "Expo.mp3" and DB_LOCATION to
	 * DB_LOCATION_DEFAULT plus "Expo/".
	 */
	public static void setDatabaseName(String nameDbToOpen, boolean putDBNameInSharedPreferences) {
		if(nameDbToOpen == null || nameDbToOpen.equals("") || nameDbToOpen.equals("ConferenceDB") || nameDbToOpen.equals("default")) {
			Database.CONFERENCE_DB_ALIAS = "ConferenceDB";
			Database.CONFERENCE_NAME_JSON = "default";
			Database.CONFERENCE_DB_NAME = "ConferenceDB.mp3";
			Globals.DB_LOCATION = Globals.DB_LOCATION_DEFAULT + Database.CONFERENCE_NAME_JSON + "/";
		} else {
			Database.CONFERENCE_DB_ALIAS = nameDbToOpen;
			Database.CONFERENCE_NAME_JSON = nameDbToOpen;
			Database.CONFERENCE_DB_NAME = nameDbToOpen + ".mp3";
			Globals.DB_LOCATION = Globals.DB_LOCATION_DEFAULT + Database.CONFERENCE_NAME_JSON + "/";
		}
		
		// The alias is what gets stored, so the default case saves "ConferenceDB", which
		// getDatabaseName maps back to the same defaults.
		if(putDBNameInSharedPreferences == true) {
			ActivityUtility.putStringSharedPreferences(Globals.context, "nameDatabase", Database.CONFERENCE_DB_ALIAS);
		}
		
	}
	
	/**
	 * Restores the name saved by setDatabaseName, using the same default rules, and then builds
	 * the attach and detach statements from the fields just set. Because of that order, changing
	 * the fields afterwards does not change the SQL strings.
	 */
	public static void getDatabaseName(boolean putDBNameInSharedPreferences) {
		String nameDatabase = ActivityUtility.getStringSharedPreferences(Globals.context, "nameDatabase");
		if(nameDatabase == null || nameDatabase.equals("") || nameDatabase.equals("ConferenceDB") || nameDatabase.equals("default")) {
			Database.CONFERENCE_DB_ALIAS = "ConferenceDB";
			Database.CONFERENCE_NAME_JSON = "default";
			Database.CONFERENCE_DB_NAME = "ConferenceDB.mp3";
			Globals.DB_LOCATION = Globals.DB_LOCATION_DEFAULT + Database.CONFERENCE_NAME_JSON + "/";
			Database.SQL_ATTACH_CONFERENCEDB = "attach database '" + Globals.DB_LOCATION + Database.CONFERENCE_DB_NAME + "' as " + Database.CONFERENCE_DB_ALIAS + ";";
			Database.SQL_ATTACH_USERINFODB = "attach database '" + Globals.DB_LOCATION + Database.USER_DB_NAME + "' as UserInfoDB;";
			Database.SQL_DETACH_CONFERENCEDB = "detach database " + Database.CONFERENCE_DB_ALIAS;
			Database.SQL_DETACH_USERINFODB = "detach database UserInfoDB";
		} else {
			Database.CONFERENCE_DB_ALIAS = nameDatabase;
			Database.CONFERENCE_NAME_JSON = nameDatabase;
			Database.CONFERENCE_DB_NAME = nameDatabase + ".mp3";
			Globals.DB_LOCATION = Globals.DB_LOCATION_DEFAULT + Database.CONFERENCE_NAME_JSON + "/";
			Database.SQL_ATTACH_CONFERENCEDB = "attach database '" + Globals.DB_LOCATION + Database.CONFERENCE_DB_NAME + "' as " + Database.CONFERENCE_DB_ALIAS + ";";
			Database.SQL_ATTACH_USERINFODB = "attach database '" + Globals.DB_LOCATION + Database.USER_DB_NAME + "' as UserInfoDB;";
			Database.SQL_DETACH_CONFERENCEDB = "detach database " + Database.CONFERENCE_DB_ALIAS;
			Database.SQL_DETACH_USERINFODB = "detach database UserInfoDB";
		}
		
		// Saving again stores the resolved alias, so a missing saved name is written back as
		// "ConferenceDB".
		if(putDBNameInSharedPreferences == true) {
			ActivityUtility.putStringSharedPreferences(Globals.context, "nameDatabase", Database.CONFERENCE_DB_ALIAS);
		}
	}
}
