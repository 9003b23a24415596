/*
 * Keeps one shared update runner that starts a JsonDBUpdateAsyncTask, relays its progress to the
 * current callback, and on completion stores the new server update time or reports failure.
 * defaultService must be called before start. The mIsRunning flag blocks a second task while one
 * is in flight and is cleared in dbUpdateComplete.
 */
package com.dralatix.quickstart.database;

import android.content.Context;
import android.util.Log;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class DatabaseUpdateService implements JsonDBUpdateAsyncTask.JsonDBUpdateResponder {
	private static final String TAG = DatabaseUpdateService.class.getSimpleName();
	
	private static DatabaseUpdateService dbUpdate;
	private DatabaseUpdateServiceCallback mResponder;
	private boolean mIsRunning = false;
	private Context mContext;
	private static long mVintageTimeFromCheckDBUpdate;

	public interface DatabaseUpdateServiceCallback {
		public void updateDidBegin();		
		public void updateDidFinish();		
		public void updateDidFail(String code);	
		public void updateProgress(String message, int percentage);
	}
	
	private DatabaseUpdateService(Context ctx, DatabaseUpdateServiceCallback responder, long vintageTimeFromCheckDBUpdate) {
		mContext = ctx;
		// The field is static and set only when the instance is first created, so later
		// defaultService calls keep the first vintage value.
		mVintageTimeFromCheckDBUpdate = vintageTimeFromCheckDBUpdate;
		mResponder = responder;
		
	}
	
	public static DatabaseUpdateService defaultService(Context ctx, DatabaseUpdateServiceCallback responder, long vintageTimeFromCheckDBUpdate) {
		
		
		if(dbUpdate == null) {
			dbUpdate = new DatabaseUpdateService(ctx, responder, vintageTimeFromCheckDBUpdate);
		}
		// The callback is replaced on every call, so progress and completion go to the most recent
		// caller.
		dbUpdate.mResponder = responder;
		return dbUpdate;
	}
	
	public boolean start() {
		if(!mIsRunning) {
			mIsRunning = true;
			mResponder.updateDidBegin();
			JsonDBUpdateAsyncTask dbUpdateAsyncTask = new JsonDBUpdateAsyncTask(this, Database.getLastServerUpdate(mContext), mVintageTimeFromCheckDBUpdate);
			dbUpdateAsyncTask.execute();
		}
		Log.d(TAG, "Starting Update Service");
		// Returns true both when a task starts now and when one is already running.
		return mIsRunning;
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}

	@Override
	public void dbUpdateComplete(String dbUpdateResultCode) {
		mIsRunning = false;
		
		if (!dbUpdateResultCode.equals(JsonDBUpdateAsyncTask.DB_UPDATE_FAIL)) {
			Database.setLastServerUpdate(Long.parseLong(dbUpdateResultCode));
			Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = true;			
			mResponder.updateDidFinish();
		} else {
			mResponder.updateDidFail(dbUpdateResultCode);
		}
	}

	@Override
	public void dbUpdateProgress(String message, int percentage) {
		mResponder.updateProgress(message, percentage);
	}

}
