/*
 * Reads the caption, image bytes and target URL from the intent, posts an ongoing notification
 * with a 0–100 progress bar, starts a PhotoUpload on a new thread, and then finishes at once. The
 * upload reports back through photoUploadStatus, which updates that same notification, so progress
 * stays visible after this screen is gone. A report of 100 removes the notification, and a
 * negative one marks it as failed.
 */
package com.dralatix.conference.gallery.photo.upload;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.start.ApplicationStart;

public class PhotoUploadProgressActivity extends Activity implements PhotoUpload.PhotoUploadStatusReport {
	/**
	 * Every notify and cancel call uses this id, so each update replaces the same notification.
	 */
	private static final int NOTIFICATION_ID = 42;
	private NotificationManager notificationManager;
	private Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.upload_progress);
		
		Bundle bundle = getIntent().getExtras();
		// Reads the three values that PhotoUploadActivity's service callback put in the extras.
		String comments = bundle.getString(QMBundleKeys.PHOTO_COMMENTS);
		byte[] b = bundle.getByteArray(QMBundleKeys.PHOTO_BYTE_ARRAY);
		String url = bundle.getString(QMBundleKeys.PHOTO_CONTRIBUTE_URL);
		
		// Intent to launch when we tap the notification
		Intent intent = new Intent(this, ApplicationStart.class);
		// REORDER_TO_FRONT brings an existing ApplicationStart forward instead of stacking a new
		// one when the notification is tapped.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, intent, 0);

		// Create the notification: app icon, ticker text and time
		notification = new Notification(R.drawable.icon,
				"Uploading photo",
				System.currentTimeMillis());
		// Ongoing, so the user cannot clear it while the upload runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Set the notification view
		notification.contentView = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.upload_progress);
		notification.contentIntent = pendingIntent;
		notification.contentView.setImageViewResource(R.id.status_icon,
				R.drawable.icon_stat_upload);
		notification.contentView.setTextViewText(R.id.status_text,
				"Uploading photo");
		notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);

		// Setting up the notification
		notificationManager = (NotificationManager) PhotoUploadProgressActivity.this
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);
		
		// The upload gets this activity as its status reporter, along with the notification and
		// manager it updates.
		PhotoUpload upload = new PhotoUpload(this, b, comments, url, notification, notificationManager);
		new Thread( upload).start();
		
		// Exit this activity
		finish();
	}

	@Override
	public void photoUploadStatus(int percentage) {
		notification.contentView.setProgressBar(R.id.status_progress, 100,
				percentage, false);
		notificationManager.notify(NOTIFICATION_ID, notification);
		
		if( percentage == 100) {
			notificationManager.cancel(NOTIFICATION_ID);
		} else if( percentage < 0) {
			notification.contentView.setTextViewText(R.id.status_text, "FAILED TO UPLOAD PHOTO");
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
}
