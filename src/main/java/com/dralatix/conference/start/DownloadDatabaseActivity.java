/*
 * Performs an initial database download. On creation it starts an update check with a zero
 * timestamp, and when the check reports an available update it starts the update service with
 * itself as callback. The service callbacks show and advance a progress dialog and close the
 * activity when the update ends, deleting the database first on failure. Every check outcome
 * resets the background reminder.
 */
package com.dralatix.conference.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.database.DatabaseUpdateCheck;
import com.dralatix.quickstart.database.DatabaseUpdateService;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;
import com.dralatix.utility.BackgroundDatabaseUpdateReminder;
import com.dralatix.utility.TextUtility;

public class DownloadDatabaseActivity extends QMActivity implements DatabaseUpdateService.DatabaseUpdateServiceCallback {
	private BackgroundDatabaseUpdateReminder backgroundDBUpdateReminder;
	
	/**
	 * Id used with showDialog, onCreateDialog and onPrepareDialog; it only has to be unique within
	 * this activity.
	 */
	private static final int DIALOG_DB_UPDATE = 1; 
	private Dialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_database);

		// instantiate the reminder
		backgroundDBUpdateReminder = new BackgroundDatabaseUpdateReminder();

		// Unlike the start screen, timeouts and unknown codes here show no dialog. Only the update
		// service callbacks below call finish.
		Handler databaseUpdateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int backgroundIntervalTypeForReset;
				switch (msg.what) {
					case DatabaseUpdateCheck.UPDATE_AVAILABLE:
						// an update is required
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_FREQUENT;
						DatabaseUpdateCheckObject dbUpdateCheckObj = (DatabaseUpdateCheckObject) msg.obj;
						DatabaseUpdateService.defaultService(DownloadDatabaseActivity.this, DownloadDatabaseActivity.this, dbUpdateCheckObj.vintage).start();
						break;
					case DatabaseUpdateCheck.UPDATED:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						break;
					case DatabaseUpdateCheck.TIMEOUT:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						break;
					default:
						backgroundIntervalTypeForReset = BackgroundDatabaseUpdateReminder.INTERVAL_TYPE_INFREQUENT;
						break;
				}

				backgroundDBUpdateReminder.startOrResetDBUpdateReminder(backgroundIntervalTypeForReset);
			}
		};
		
		// perform a database update check with a timestamp of 0
		new DatabaseUpdateCheck(this, databaseUpdateHandler).execute(new String[]{"0", "0"});
	}

	@Override
	protected void setupActivity() {
		super.setupActivity(); 
	}

	@Override
	protected void styleViews() { }

	@Override
	protected void bindContents() { }

	@Override
	public void setRightMiddleBarButton(Context c, String title) { }

	@Override
	public void setCenterMiddleBarButton(Context c, String title) { }

	@Override
	public void setLeftMiddleBarButton(Context c, String title) { }
	
	/**
	 * Built once per id by Activity. The dialog is kept in progressDialog because updateProgress
	 * reads its views.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_DB_UPDATE:
			LayoutInflater inflater = (LayoutInflater)DownloadDatabaseActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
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
			ProgressBar progressBar = ((ProgressBar)dialog.findViewById(R.id.dialogProgressBar));
			// Runs before every showing, so the bar's scale is always 0 to 100.
			progressBar.setMax(100);
		    break;
		}
	}
	
	// DatabaseUpdateServiceCallback begin
	@Override
	public void updateDidBegin() {
		showDialog(DIALOG_DB_UPDATE);
	}
	
	@Override
	public void updateDidFinish() {
		// clean up dialog
		dismissDialog(DIALOG_DB_UPDATE);
		// the activity exits once the update is done
		this.finish();
	}
	
	@Override
	public void updateDidFail(String why) {
		// A failed download deletes the database before this screen closes.
		Database.deleteDababase();
		// clean up dialog
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog(DIALOG_DB_UPDATE);
		}
		this.finish();
	}
	
	@Override
	public void updateProgress(final String updateText, final int percentage) {
		// Posted to the UI thread, because views may only be changed there.
		runOnUiThread(new Runnable() {
			public void run() {
				final TextView messageTextView = ((TextView)progressDialog.findViewById(R.id.dialogMessage));
				TextUtility.setText(messageTextView, updateText);
				
				final ProgressBar progressBar = ((ProgressBar)progressDialog.findViewById(R.id.dialogProgressBar));
				final View progressTextLayout = progressDialog.findViewById(R.id.dialogProgressTextLayout);
				final TextView percentageTextView = ((TextView)progressDialog.findViewById(R.id.dialogPercentage));
				
				if (percentage >= 0) {
					// Progress is capped at 99 until the finish callback closes the screen; for
					// example, 100 shows "99%". A negative value hides the bar and percent text.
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
}
