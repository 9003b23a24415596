/*
 * Runs the app's start screen. On creation it reads the intent extras to choose between rotating
 * splash banners and a login check, fills in the event date and location, and may fetch the
 * interactive map. Component buttons launch their target activity by class name, going through the
 * login screen first when a component needs a signed-in user. Results from the login and video
 * screens return through onActivityResult, which then launches the chosen component and runs a
 * database update check. The check posts its outcome to a handler that may start the update
 * service with this activity as callback, and then resets the background reminder that onResume
 * consults.
 */
package com.dralatix.conference.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.event.myschedule.MyScheduleViaWebserviceActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.database.DatabaseUpdateCheck;
import com.dralatix.quickstart.database.DatabaseUpdateService;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Map;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundDatabaseUpdateReminder;
import com.dralatix.utility.InteractiveMapDownloader;
import com.dralatix.utility.SplashBannerAds;
import com.dralatix.utility.TextUtility;

public class ApplicationStart extends ParentActivity implements DatabaseUpdateService.DatabaseUpdateServiceCallback {

	private static final String TAG = ApplicationStart.class.getSimpleName();
	
	/**
	 * These ids are added in code by onPrepareOptionsMenu rather than taken from the menu
	 * resource, and they must stay distinct so onOptionsItemSelected can tell them apart.
	 */
	private static final int MENU_NESTED = Menu.FIRST + 15;
	private static final int MENU_SETTINGS = Menu.FIRST + 31;
	private static final int MENU_LOGOUT = Menu.FIRST + 47;
	
	private TextView eventDateTextView, eventLocationTextView; 
	
	/**
	 * Used both as the banner count passed to SplashBannerAds and as a gate, since the splash
	 * rotation only starts while it is above zero.
	 */
	private int nbSplash = 1;
	private Dialog progressDialog = null;
	private ImageButton splashScreenButton = null;	
	private BackgroundDatabaseUpdateReminder backgroundDBUpdateReminder;

	/**
	 * Sentinel passed to performLogin in place of a component index; it means a login check for
	 * the app as a whole rather than for one component.
	 */
	private static final int GLOBAL_LOGIN = 987;
	/**
	 * Ids handed to showDialog and resolved in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_DB_UPDATE = 346; 			
	private static final int DIALOG_DB_UPDATE_CHECK_TIMEOUT = 344;	
	private static final int DIALOG_SETTING = 345;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashScreenButton = (ImageButton)findViewById(R.id.splashscreenButton);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			// getBoolean returns false when the key is absent, so extras without LAUNCH_SPLASH
			// also suppress the splash. Clearing the shared static firstStart flag makes the
			// splash branch below fall through to the login check.
			if (!(bundle.getBoolean(QMBundleKeys.LAUNCH_SPLASH))) {
				ParentActivity.firstStart = false;
				splashScreenButton.setVisibility(View.GONE);
				if (mBanners != null) {
					mBanners.stopRotate();
				}
			}

			// An explicit download request runs the update check at once and shows the check
			// toast.
			if (bundle.getBoolean(QMBundleKeys.DOWNLOAD_DB)) {
				handleUpdateCheck(getResources().getString(R.string.DB_updateCheckToast));
			}
		}
		else {
			// When there are no extras, the database name is restored from the "nameDatabase"
			// shared preference.
			ActivityUtility.setDatabaseName(ActivityUtility.getStringSharedPreferences(this, "nameDatabase"), true);
		}

		// The handler built here runs an update check when the banners finish, but only when login
		// is not required.
		mSplashBanners = new SplashBannerAds(this, createFinishSplashAdHandler(), splashScreenButton, nbSplash, "", isFirstApplicationStart());

		// firstStart is static and is cleared after the rotation starts, so only the first
		// creation shows the splash. Later creations go straight to performLogin, which opens the
		// login screen only for a signed-out user when REQUIRE_LOGIN is set.
		if (firstStart && nbSplash > 0) {
			splashScreenButton.setVisibility(View.VISIBLE);
			mSplashBanners.startRotate();
			firstStart = false;
		}
		else{
			performLogin(GLOBAL_LOGIN);
		}

		eventDateTextView = (TextView) findViewById(R.id.event_date_text_view);
		TextUtility.setText(eventDateTextView, Globals.EVENT_DATE);     
		eventDateTextView.setTextColor(QMDefaultStyleSheet.getMainEventDateColor());
		eventLocationTextView = (TextView) findViewById(R.id.event_location_text_view);
		TextUtility.setText(eventLocationTextView, Globals.EVENT_LOCATION);
		eventLocationTextView.setTextColor(QMDefaultStyleSheet.getMainEventLocationColor());
		// instantiate the reminder
		backgroundDBUpdateReminder = new BackgroundDatabaseUpdateReminder();
		
		if (Globals.HAS_INTERACTIVE_MAP) {
			downloadInteractiveMap();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs each time the menu is shown, so each item is removed before it
		// is added to avoid duplicates. The else-if chain adds at most one item; for example, with
		// both the nested and settings flags set, only "Nested" appears.
		if (Globals.ALLOW_NESTED_IN_MENU) {
			menu.removeItem(MENU_NESTED);
			menu.add(0,MENU_NESTED, 0, "Nested").setIcon(R.drawable.button_add);
		} else if (Globals.ALLOW_SETTING_IN_MENU) {
			menu.removeItem(MENU_SETTINGS);
			menu.add(0,MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.icon_menu_preferences);
		} else if (Globals.ALLOW_LOGOUT_IN_MENU) {
			menu.removeItem(MENU_LOGOUT);
			menu.add(0, MENU_LOGOUT, 0, "Logout").setIcon(R.drawable.icon_menu_logout);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids this screen does not handle go to the superclass, and its answer is returned.
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.main_about:
			showInfo();
			break;
		case R.id.main_update:
			handleUpdateCheck(getResources().getString(R.string.DB_updateCheckToast));
			break;			
		case MENU_NESTED:
			launchDetailsActivity(null, "Nested");
			break;
		case MENU_SETTINGS:
			showSettings();
			break;
		case MENU_LOGOUT:
			logout();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		break;
		}
		return returnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login on the first application start, only the intro video runs, and
		// only if INTRO_VIDEO_URL is non-empty. Otherwise FirstTimeVideo shows the profile dialog.
		// Failing that, the component index the login screen returned is launched, settings open
		// if requested, and an update check runs.
		if (requestCode == LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				splashScreenButton.setVisibility(View.GONE);
				if(isFirstApplicationStart()) {
					String playIntroVideo = Globals.INTRO_VIDEO_URL;
					if (!playIntroVideo.equals("")) {
						playIntroVideo();
					}
				} else {
					if (Globals.FirstTimeVideo) {
						showDialog(DIALOG_SETTING);
					} else {
						Bundle bundle = data.getExtras();
						if(bundle != null && bundle.containsKey("com.dralatix.applicationstart.componentIndex")) {
							int componentIndex = bundle.getInt("com.dralatix.applicationstart.componentIndex");
							launchComponent(componentIndex);
						}
						if (bundle != null && bundle.getBoolean(QMBundleKeys.LAUNCH_SETTING)) {
							showSettings();
						}
						handleUpdateCheck();
					}
				}
			}
		} else if (requestCode == VideoPlayActivity.INTENT_INITIAL_VIDEO_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				splashScreenButton.setVisibility(View.GONE);
				Bundle bundle = data.getExtras();
				if(bundle != null && bundle.containsKey("com.dralatix.applicationstart.componentIndex")) {
					int componentIndex = bundle.getInt("com.dralatix.applicationstart.componentIndex");
					launchComponent(componentIndex);
				}
				handleUpdateCheck();
			}
		}
	}

	/**
	 * Launches the component at the given index of Globals.components. In a nested app, opening
	 * the nested entry class first forces a schedule recheck, closes every open database and logs
	 * the user out. The activity class is resolved by name, and a ClassNotFoundException is only
	 * reported as a debug message.
	 */
	private void launchComponent(int componentIndex) {
		QMComponent comp = Globals.components.get(componentIndex);
		try {
			if (Globals.APP_IS_NESTED_APP && comp.className.equals(Globals.NESTED_FIRST_CLASS_LAUNCH)) {
				// Forces the schedule to be checked again.
				MyScheduleViaWebserviceActivity.checkSchedule = true;
				
				// Closes the open databases
				Database.closedAllDB();
				
				// Logs the user out
				User.logout(this);
			} 
			Intent intent = new Intent(this, Class.forName(comp.className));
			Bundle bundle = new Bundle();
			bundle.putInt("component_index",  componentIndex);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (ClassNotFoundException ex) {
			Globals.showDebugMessage(this, "Class not found exception: " + comp.className);
		}
	}

	private void showInfo() {
		// Shows the "info" literal's AndroidStr text as local, non-zoomable web view content and
		// records an analytics event. Nothing happens if the literal is missing, and the literal
		// is invalidated once it has been used.
		Literal literal = Literal.getLiteralByKey("info");
		if(literal != null) {
			String info = literal.getString("AndroidStr");

			Bundle bundle = new Bundle();
			bundle.putString(QMBundleKeys.QM_WEBVIEW_CONTENT, info);
			bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, false);
			bundle.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, false);
			bundle.putString("activity_title", "About");
			launchDetailsActivity(bundle, "WebView");

			QuickAnalytics.reportEvent("InfoPageView", "");

			literal.invalidate();
		}
	}

	private void showSettings(){
		// A signed-out user is sent to the login screen with a launch-setting flag. The reply
		// comes back through onActivityResult, which opens settings when the result carries
		// QMBundleKeys.LAUNCH_SETTING.
		if(User.getUserLoggedIn()){
			Bundle bundle = new Bundle();
			launchDetailsActivity(bundle, "SettingsDetails");
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("com.dralatix.applicationstart.launchSetting", true);
			launchDetailsActivityForResult(this, bundle, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
		}
	}

	private void handleUpdateCheck() {
		// An empty message makes TextUtils.isEmpty suppress the toast, so this overload runs the
		// check silently.
		handleUpdateCheck("");
	}

	private void handleUpdateCheck(String updateToastMessage) {
		// Offline, no check is attempted: the nested databases are swapped and the user is told
		// that an internet connection is needed.
		if (Globals.isOnline(this)){
			if (!TextUtils.isEmpty(updateToastMessage)) {
				ActivityUtility.showShortToastMessage(this, updateToastMessage);
			}

			// The no-argument Handler binds to the calling thread's looper. Because this is called
			// from the UI thread, handleMessage can show dialogs directly.
			Handler databaseUpdateHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int backgroundIntervalTypeForReset;
					switch (msg.what) {
					// Only an available update selects the frequent reminder interval and starts
					// the update service for the reported vintage. Every other outcome selects the
					// infrequent interval, and timeouts and unknown codes also show the connection
					// dialog.
					case DatabaseUpdateCheck.UPDATE_AVAILABLE:
						// an update is required
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_FREQUENT;
						DatabaseUpdateCheckObject dbUpdateCheckObj = (DatabaseUpdateCheckObject) msg.obj;
						DatabaseUpdateService.defaultService(ApplicationStart.this, ApplicationStart.this, dbUpdateCheckObj.vintage).start();
						break;
					case DatabaseUpdateCheck.UPDATED:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						break;
					case DatabaseUpdateCheck.TIMEOUT:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						showDialog(DIALOG_DB_UPDATE_CHECK_TIMEOUT);
						break;
					default:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						showDialog(DIALOG_DB_UPDATE_CHECK_TIMEOUT);
						break;
					}

					// The reminder is restarted after every outcome, so its next interval always
					// reflects the latest check.
					backgroundDBUpdateReminder.startOrResetDBUpdateReminder(backgroundIntervalTypeForReset);
				}
			};

			// grab last update server timestamp
			String lastUpdateTimestamp = String.valueOf(Database.getLastServerUpdate(this));
			// perform a database update check (supply the timestamp from the server of the vintage db)
			new DatabaseUpdateCheck(this, databaseUpdateHandler).execute(new String[]{lastUpdateTimestamp, "1"});
		} else {
			Database.swapNestedDatabases();
			ActivityUtility.showShortToastMessage(this, getResources().getString(R.string.missing_required_internet_prefix) + " perform a data update");
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Returning to this screen repeats the global login check, for example after a logout
		// elsewhere.
		performLogin(GLOBAL_LOGIN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// check to see if it's time to perform the database update check
		if (backgroundDBUpdateReminder.isReadyForUpdateCheck()) {
			handleUpdateCheck();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// The back key, on its first press only, sends the task to the background instead of
		// finishing this activity. The search key opens the search view, and any other key is
		// reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			moveTaskToBack(true);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Globals.showDebugMessage(this, "Search clicked");
			launchSearchView();
		} else {
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop the database update reminder
		backgroundDBUpdateReminder.stopDBUpdateReminder();
		QuickAnalytics.stopSession("");
	}

	private void performLogin(int componentIndex) {
		// For the global sentinel, the login screen opens only for a signed-out user when login is
		// required. For a real component index, the login screen always opens and carries the
		// index, so onActivityResult can launch that component afterwards.
		if(componentIndex == GLOBAL_LOGIN) {
			if (!User.getUserLoggedIn()) {
				if (Globals.REQUIRE_LOGIN) {
					Bundle bundle = new Bundle();
					launchDetailsActivityForResult(this, bundle, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
				}
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("com.dralatix.applicationstart.componentIndex", componentIndex);
			launchDetailsActivityForResult(this, bundle, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
		}
	}

	private void playIntroVideo() {
		Intent myIntent = new Intent(this, VideoPlayActivity.class);
		Bundle bundle = new Bundle();
		myIntent.putExtras(bundle);
		startActivity(myIntent);
	}

	@Override
	protected View.OnClickListener buttonResponder() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The button's tag holds its component index. A missing or non-integer tag
					// throws, and the catches below only log the error.
					int position = (Integer) v.getTag();
					QMComponent comp = Globals.components.get(position);
					boolean launchComponent = false;
					// A component launches when it needs no login or the user is already signed
					// in; otherwise the user is routed through login for that component.
					if(comp.requireLogin && User.getUserLoggedIn()) {
						launchComponent = true;
					} else if (!comp.requireLogin) {
						launchComponent = true;
					}
					
					if(launchComponent) {
						launchComponent(position);
					} else {
						performLogin(position); 
					}

				} catch (NullPointerException ex) {
					Globals.showDebugMessage(ApplicationStart.this, ex.getMessage());
					Log.d(TAG, ex.getMessage());
				} catch (Exception ex) {
					Globals.showDebugMessage(ApplicationStart.this, ex.getMessage());
					Log.d(TAG, ex.getMessage());
				}
			}
		};
	}

	@Override
	protected void bindContents() {
		
	}

	@Override
	protected void styleViews() {
		
	}
	
	// Only the first record of the map dataset is used.
	private void downloadInteractiveMap() {
		Cursor cursorMap = Map.getAllMap();
		// An empty map table closes the cursor and stops here.
		if (cursorMap.getCount() == 0) {
			cursorMap.close();
			return;
		}
		// grab the first so we can make sure we have the most recent version of the file on the device
		cursorMap.moveToFirst();
		
		Map map = new Map(cursorMap);
		InteractiveMapDownloader mapDownloader = new InteractiveMapDownloader(ApplicationStart.this, new Handler());
		// The downloader decides whether the stored file needs refreshing before anything is
		// downloaded.
		if (mapDownloader.shouldDownloadMap()) {
			mapDownloader.downloadInteractiveMap(map);
		}
		map.invalidate();
	}
	
	// DatabaseUpdateServiceCallback begin
	@Override
	public void updateDidBegin() {
		// The first showDialog call builds the dialog through onCreateDialog, which also stores it
		// in progressDialog.
		showDialog(DIALOG_DB_UPDATE);
	}
	
	/**
	 * Activity calls this once per id and reuses the result. The update dialog is kept in
	 * progressDialog so that updateProgress can reach its views.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_DB_UPDATE_CHECK_TIMEOUT:
			dialog = new AlertDialog.Builder(this)
			.setTitle("Connection")
			.setMessage("Access to the data could not be established. Please try again later.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) { }
			}).create();
			break;
		case DIALOG_SETTING:
			dialog = new AlertDialog.Builder(ApplicationStart.this)
			.setTitle("My Profile")
			.setMessage("You must set their personalization settings as they relate to email, phone and messaging.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Clearing FirstTimeVideo keeps this dialog from appearing again. Settings
					// open with the video request code, so their result is handled by the video
					// branch of onActivityResult.
					Globals.FirstTimeVideo = false;
					Bundle bundle = new Bundle();
					bundle.putBoolean("FirstTime", true);
					QMCommon.launchDetailsActivityForResult(Globals.context, bundle, "SettingsDetails", VideoPlayActivity.INTENT_INITIAL_VIDEO_REQUEST_CODE);
				}
			}).create();
			break;
		case DIALOG_DB_UPDATE:
			LayoutInflater inflater = (LayoutInflater)ApplicationStart.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_db_update, (ViewGroup)findViewById(R.id.dialogRoot));
			progressDialog = new AlertDialog.Builder(this)
			.setView(layout).create();
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);	
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id) {
		case DIALOG_DB_UPDATE:
			// onPrepareDialog runs before every showing, so the progress scale is reset to 0 to
			// 100 each time.
			ProgressBar progressBar = ((ProgressBar)dialog.findViewById(R.id.dialogProgressBar));
			progressBar.setMax(100);
		    break;
		}
	}
	
	@Override
	public void updateDidFail(String why) {
		// On failure the progress dialog is closed and a toast reports the failure.
		dismissDialog(DIALOG_DB_UPDATE);
		String message = getResources().getString(R.string.dbUpdateFailMessage);
		
		Toast toast = Toast.makeText(ApplicationStart.this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void updateDidFinish() {
		dismissDialog(DIALOG_DB_UPDATE);
		
		String message = getResources().getString(R.string.dbUpdateSuccessMessage);
		Toast toast = Toast.makeText(ApplicationStart.this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void updateProgress(final String updateText, final int percentage) {
		// Views may only be touched on the UI thread, so the update is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				final TextView messageTextView = ((TextView)progressDialog.findViewById(R.id.dialogMessage));
				TextUtility.setText(messageTextView, updateText);
				
				final ProgressBar progressBar = ((ProgressBar)progressDialog.findViewById(R.id.dialogProgressBar));
				final View progressTextLayout = progressDialog.findViewById(R.id.dialogProgressTextLayout);
				final TextView percentageTextView = ((TextView)progressDialog.findViewById(R.id.dialogPercentage));
				
				// A negative percentage hides the bar and the percent text, leaving only the
				// message shown.
				if (percentage >= 0) {
					// The display is capped at 99 until the finish callback arrives; for example,
					// 100 shows "99%" and 42 shows "42%".
					int percentToDisplay = percentage<100?percentage:99;
					progressBar.setProgress(percentToDisplay);
					TextUtility.setText(percentageTextView, percentToDisplay + "%");
					progressBar.setVisibility(View.VISIBLE);
					progressTextLayout.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
					progressTextLayout.setVisibility(View.GONE);
				}
			}
		});
		
	}
	// DatabaseUpdateServiceCallback end
	
	private Handler createFinishSplashAdHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
				case SplashBannerAds.HANDLER_SPLASH_ADS_FINISHED:
					// the splash banner ad has finished
					if (!Globals.REQUIRE_LOGIN) {
						handleUpdateCheck();
					}
					break;
				}
				
			}
		};
	}
	
	private void logout() {
		// Asks for confirmation first; on confirmation the user is logged out and the global login
		// check runs again.
		new AlertDialog.Builder(this)
		.setTitle("Logout")
		.setMessage("Are you sure you you want to logout? (Note: You need an internet connection to login again)")
		.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				User.logout(ApplicationStart.this);
				ApplicationStart.this.performLogin(GLOBAL_LOGIN);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {	}
		}).show();
	}
}
