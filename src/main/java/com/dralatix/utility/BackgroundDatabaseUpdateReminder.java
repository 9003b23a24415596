package com.dralatix.utility;

import android.os.Handler;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Raises a static flag every interval for callers to poll through isReadyForUpdateCheck(). It does
 * no update work itself.
 */
public class BackgroundDatabaseUpdateReminder {
	
	private long intervalBetweenUpdatesInMinutes = 30;
	private DBUpdateReminderTask mTask = new DBUpdateReminderTask();
	/**
	 * new Handler() binds to the constructing thread's Looper, so construct on a thread that has
	 * one.
	 */
	private Handler mHandler = new Handler();
	private static boolean isReadyForUpdateCheck = false;
	
	public static final int INTERVAL_TYPE_FREQUENT = 1;
	public static final int INTERVAL_TYPE_INFREQUENT = 2;
	
	/**
	 * stops then starts the background update reminder with the correct interval
	 * @param intervalType
	 * <p>
	 * ex. if a search is in focus use INTERVAL_TYPE_INFREQUENT, otherwise use INTERVAL_TYPE_FREQUENT
	 */
	public void startOrResetDBUpdateReminder(int intervalType){
		switch(intervalType){
		// Holds milliseconds: a DB_POLL_TIME of 60 seconds becomes 60000.
		case INTERVAL_TYPE_FREQUENT: intervalBetweenUpdatesInMinutes = convertSecondsToMilliseconds(Globals.DB_POLL_TIME);break;
		case INTERVAL_TYPE_INFREQUENT: intervalBetweenUpdatesInMinutes = convertSecondsToMilliseconds(Globals.DB_POLL_TIME_INFREQUENT);break;
		default: intervalBetweenUpdatesInMinutes = convertSecondsToMilliseconds(Globals.DB_POLL_TIME);break;
		}
		// Removing first leaves one pending task, so repeated calls restart the timer instead of
		// stacking.
		mHandler.removeCallbacks(mTask);
	    mHandler.postDelayed(mTask, intervalBetweenUpdatesInMinutes);
	}
	
	/**
	 * stops the DB update reminder task
	 */
	public void stopDBUpdateReminder(){
		mHandler.removeCallbacks(mTask);
	}
	
	private long convertSecondsToMilliseconds(long seconds){
		return seconds * 1000;
	}
	
	public boolean isReadyForUpdateCheck(){
		// Reading consumes the flag, so each tick yields true once, and the static flag is shared
		// by all instances.
		boolean isReady = isReadyForUpdateCheck;
		if(isReady){
			isReadyForUpdateCheck = false;
		}
		return isReady;
	}
	
	private class DBUpdateReminderTask implements Runnable{

		@Override
		public void run() {
			//When this task is run it then marks that we are ready to attempt another update
			isReadyForUpdateCheck = true;
			// Reschedules itself, so ticks continue until stopDBUpdateReminder() is called.
			mHandler.postDelayed(this, intervalBetweenUpdatesInMinutes);
		}
	}
}
