package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.message.MessageFactory;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;

public class BackgroundMessageUpdater {

	private static final int NOTIFICATION_ID = 66;

	private Context mContext;
	public static int intervalBetweenUpdatesInSeconds = 30 * 60 * 1000; // 30 minutes
	private boolean isStarted = false;
	private boolean requestStop = false;
	private MessageUpdateTask mTask;
	private Handler mHandler;

	private MessageFactory mMessageFactory;
	
	public BackgroundMessageUpdater(Context context) {
		mContext = context;
		mTask = new MessageUpdateTask();
		mHandler = new Handler();
	}

	public void startMessageUpdate() {
		if (!isStarted) {
			mHandler.removeCallbacks(mTask);
			mHandler.postDelayed(mTask, 100);
		}
	}

	public void stopMessageUpdate() {
		mHandler.removeCallbacks(mTask);
		requestStop = true;
	}

	public boolean isRequestStop() {
		return requestStop;
	}

	public void setRequestStop(boolean requestStop) {
		this.requestStop = requestStop;
	}

	private class MessageUpdateTask implements Runnable, MessageFactory.MessageFactoryCallBack {

		@Override
		public void run() {
			if (User.getUserLoggedIn()) {
				mMessageFactory = MessageFactory.defaultFactory(mContext, this, User.getUserAttendeeId());
				mMessageFactory.retrieveMessages();
			}
			isStarted = true;
			if (!requestStop) {
				mHandler.postDelayed(this, intervalBetweenUpdatesInSeconds);
			}
		}

		@Override
		public void finishedRetrievingMessages(ArrayList<Message> messages) {
			int numberOfUnreadMessages = Message.getNumberOfUnreadMessages(User.getUserAttendeeId());
			if (numberOfUnreadMessages > 0 && !messages.isEmpty()) {
				String title = "Notification from " + mContext.getResources().getString(R.string.AppName);
				String message = "You have " + numberOfUnreadMessages + " new messages in your inbox.";
				Intent notificationIntent = NotificationUtility.getNotificationIntent(mContext, 5);
				NotificationUtility.showNotification(mContext, NOTIFICATION_ID, title, message, notificationIntent);
			}
		}

		@Override
		public void failedToRetrieveMessages(ArrayList<Message> messages) {
		}
	}
}
