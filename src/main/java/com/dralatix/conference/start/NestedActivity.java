/*
 * Shows a list of databases fetched from a JSON-RPC web service, and any row tap opens the
 * "ApplicationStart" details screen and closes this one. Each onResume calls bindContents, which
 * requests the list. The callback stores the result in dbs and, on the UI thread, passes the row
 * layout to the inherited setRowContentView. bindListViewContents, given a layout, attaches the
 * click listener and a RowAdapter over dbs, so it relies on dbs already holding the fetched list.
 */
package com.dralatix.conference.start;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class NestedActivity extends QMListActivity {

	private RowAdapter mAdapter;
	private ArrayList<DatabaseInfo> dbs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.list_view);
		
		// The inherited onListClick field is only attached in bindListViewContents, so it must be
		// assigned here first; the tapped position is ignored, so every row leads to the same
		// screen.
		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id) {
				launchDetailsActivity(null, "ApplicationStart");
				// finish removes this list from the back stack, so Back from the launched screen
				// does not return here.
				finish();
			}
		};
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The request is sent on every resume, so the list is fetched again each time the activity
		// comes back to the foreground.
		bindContents();
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	protected void bindListViewContents( int layout) {
		
		setupActivity();
		
		mListView.setOnItemClickListener(onListClick);
		
		// The adapter wraps the dbs list as it stands, so this must run after the callback has
		// assigned it.
		mAdapter = new RowAdapter(this, layout, dbs);

		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void bindContents() {
		
		WebServiceCallback cb = new WebServiceCallback() {
			
			@Override
			public void webServiceFail(Exception exception, Object TAGNAME) {
			
			}
			
			@Override
			public void webServiceCallback(int result, String json, Object TAGNAME) {
				
			}
			
			@Override
			public void webServiceCallback(int result, ArrayList<?> returnObject) {
				// getView reads rows from this field by position, so the returned list is stored
				// as is and expected to hold DatabaseInfo items.
				dbs = (ArrayList<DatabaseInfo>) returnObject;
				
				// The callback is not guaranteed to arrive on the main thread, and Android views
				// may only be changed there.
				NestedActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						NestedActivity.super.setRowContentView(R.layout.list_subtitle_row);
					}
				});
				
			}
		};
		
		JSONRPCWebService ws = new JSONRPCWebService(cb, null);
		ws.getDBList();
	}

	public class RowAdapter extends ArrayAdapter<DatabaseInfo> {
		
		private int mLayout;
		
		public RowAdapter(Context context, int textViewResourceId,
				ArrayList<DatabaseInfo> objects) {
			super(context, textViewResourceId, objects);
			mLayout = textViewResourceId;
		}
		
		@Override
		public View getView(int position, View row, ViewGroup parent) {

			// A new row is inflated on every call and replaces the passed-in row.
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(mLayout, parent, false);
			
			TextView titleTV = (TextView) row.findViewById(R.id.listSubtitleRowTitle);
			// Reads the outer dbs field rather than the adapter's item; both refer to the list
			// handed to the constructor.
			DatabaseInfo info = NestedActivity.this.dbs.get(position);
			titleTV.setText(info.getString("fullName"));
			titleTV.setTextColor(Color.BLACK);
			
			TextView subtitleTV = (TextView) row.findViewById(R.id.listSubtitleRowSubtitle);
			subtitleTV.setText(info.getString("timeZone"));
			
			return row;
		}
	}	
}
