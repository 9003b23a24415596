/*
 * Fetches the list of databases from a JSON-RPC service, optionally filtered by a category passed
 * in the launching intent, and shows them. onCreate shows a progress bar and starts the request.
 * On success, the list callback replaces the local DatabaseInfo table with the results, tags each
 * row with the category, and binds the list on the UI thread from that table. On failure it binds
 * whatever is already stored.
 */
package com.dralatix.conference.databaseInfo;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.adapter.EventHeaderRowAdapter;
import com.dralatix.quickstart.activerecord.ActiveRecordException;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Event;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class DatabaseInfoActivity extends ParentActivity implements WebServiceCallback{

	private EventHeaderRowAdapter mEventAdapter = null;
	private ArrayList<DatabaseInfo> mLists = null;
	private ArrayList<Event> mEventsList = null;
	private Cursor mCursor;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.list_view);
		setupActivity();
		loadingProgressBar.setVisibility(View.VISIBLE);
		
		homeBarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
        
		JSONRPCWebService ws = new JSONRPCWebService(this, null);
        
		// The category may be missing from the extras or present but null; both fall back to an
		// empty string, which requests all databases, and only a real category sets the title.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			category = bundle.getString("category");
			if(category != null){
				this.setTitle(category);	
				ws.getDBList(category);
			} else {
				category = "";
				ws.getDBList("");
			}	

		} else {
			category = "";
			ws.getDBList("");
		}
		
    }

	
	@Override
	protected void styleViews() {}

	@Override
	protected void bindContents() {}

	@Override
	public void webServiceCallback(int status, String response, Object generic) {}

	@Override
	public void webServiceFail(Exception e, Object generic) {
         runOnUiThread(new Runnable() {

             @Override
            public void run() {
		loadingProgressBar.setVisibility(View.GONE);
		bindListViewContents(R.layout.database_info_row);
             }

         });		
	}

	@Override
	public void webServiceCallback(int status, ArrayList<?> lists) {
		// An empty result keeps the existing table, so a blank reply does not wipe databases saved
		// earlier.
		if(!lists.isEmpty()){
			try {
				DatabaseInfo.DropTable(this);
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}
			mLists = (ArrayList<DatabaseInfo>)lists;
			for(DatabaseInfo databaseInfo: mLists){
				try {
					// With the empty-string category nothing is set, so rows keep the category
					// value they arrived with.
					if(!category.equals("")){
						databaseInfo.setValue("category", category);
					}
					databaseInfo.save();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			

		}
		
		// Binding touches views, so it is posted to the UI thread; webServiceFail does the same.
		runOnUiThread(new Runnable() {

	         @Override
	         public void run() {
	        	 bindListViewContents(R.layout.database_info_row);
	         }

	     });		
	}

}
