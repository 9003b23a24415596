/*
 * Builds the intent that opens the messages screen, and posts notifications that launch a given
 * intent when tapped.
 */
package com.dralatix.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.message.MessagesActivity;

/** Status-bar notifications of the app. */
public class NotificationUtility {

	/** Type of the notification that opens the inbox. */
	public static final int NOTIFICATION_NEW_MESSAGES = 5;

	public static Intent getNotificationIntent(Context context, int type) {
		Intent intent = new Intent(context, MessagesActivity.class);
		// Only this type adds the inbox extras; any other type opens MessagesActivity with none.
		if (type == NOTIFICATION_NEW_MESSAGES) {
			intent.putExtra(QMBundleKeys.MESSAGE_FOLDER, "Inbox");
			intent.putExtra(QMBundleKeys.ACTIVITY_TITLE_NAME, "Inbox");
			intent.putExtra(QMBundleKeys.DETAIL_KEY, "MessageBox");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void showNotification(Context context, int notificationId, String title, String message, Intent intent) {
		if (intent == null) {
			// An empty intent is used when none is given, so the notification can still be built
			// and tapped away.
			intent = new Intent();
		}
		// With request code 0 and FLAG_UPDATE_CURRENT, intents that match by action, data and
		// component share one PendingIntent, and its extras become those of the latest call.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces the earlier notification.
		manager.notify(notificationId, notification);
	}
}
