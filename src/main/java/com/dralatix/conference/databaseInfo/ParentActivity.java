/*
 * Shared base for database-selection lists. It loads DatabaseInfo rows, either all of them or one
 * category's, into a row adapter. Depending on a global flag, a tap either opens the record's
 * details or switches the database name to the record's short name and launches login for a
 * result. A successful login starts ApplicationStart asking for a database download without the
 * splash screen.
 */
package com.dralatix.conference.databaseInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.databaseInfo.adpater.DatabaseInfoRowCursorAdapter;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.utility.ActivityUtility;

public class ParentActivity extends QMListActivity{
	
	protected Cursor        mCursor;
	protected String		category = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				if(Globals.NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY){
					Bundle bundle = new Bundle();
					bundle.putLong(QMBundleKeys.RECORD_ID, id);
					launchDetailsActivity(bundle, "DatabaseInfoDetails");
				}else{
					
					// The short name is lowercased before being stored as the database name, so
					// "Conf" and "conf" select the same database.
					String db_name = new DatabaseInfo(id).getString("shortName").toLowerCase();
					
					ActivityUtility.setDatabaseName(db_name,false);				
					
					Bundle b = new Bundle();
					// Login screen; its result is handled in onActivityResult
					QMCommon.launchDetailsActivityForResult(ParentActivity.this, b, 
							"LoginDetails", 
							LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
				}
				
			}
		};
    }

    @Override
	protected void bindListViewContents(int layout) {

		// A null category is treated like an empty one, and every database is listed.
		if(category != null && !category.equals("")){
			mCursor = DatabaseInfo.getDatabaseInfoGetDatabaseByCategory(category);
		}else{
			mCursor = DatabaseInfo.getDatabaseInfoGetAllDatabase();
		}
		
		// With no rows, a placeholder background is shown and the list is hidden; the adapter is
		// still attached.
		if(mCursor.getCount() == 0){
			this.setBackground(R.drawable.bg_no_event);
			this.mListView.setVisibility(View.GONE);			
		}
    	DatabaseInfoRowCursorAdapter cursorAdapter = new DatabaseInfoRowCursorAdapter(this, mCursor, layout);
    	
    	
    	mListView.setAdapter(cursorAdapter);
    	mListView.setOnItemClickListener(onListClick);
    	// Binding ends the load that the subclass started, so the progress bar is hidden here on
    	// both the success and the failure path.
    	loadingProgressBar.setVisibility(View.GONE);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from the login launched on tap starts the restart; cancelled
		// results and other request codes are ignored.
		if ((requestCode == LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE)
				&& (resultCode == Activity.RESULT_OK)) {
			Bundle b = new Bundle();				
			b.putBoolean(QMBundleKeys.DOWNLOAD_DB, true);
			b.putBoolean(QMBundleKeys.LAUNCH_SPLASH, false);
			
			Intent i = new Intent(this, ApplicationStart.class);
			i.putExtras(b);
			startActivity(i);
				
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event resets the database name to "default"; in nested DatabaseInfo
		// mode it then returns false, leaving the event unconsumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			ActivityUtility.setDatabaseName("default",true);
			if (Globals.NESTED_SHOW_UP_DETAILS_DATABASE_ACTIVITY && Globals.NESTED_TYPE.equals("DatabaseInfo")){
				return false;
			}
			
		}else if (keyCode == KeyEvent.KEYCODE_SEARCH){
			return false;
		}
			
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCursor != null){
			mCursor.close();
		}
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {}
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {}
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}


}
