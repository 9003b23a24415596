package com.dralatix.conference.infobooth;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.InfoBooth;

/**
 * Lists info booths; clicking a row opens "InfoBoothDetails" with that row's id.
 */
public class ParentActivity extends QMListActivity {
	
	private InfoBoothRowCursorAdapter mInfoBoothAdapter;
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//define what to do when a listview row is clicked
		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				//create a new bundle of information, and pass the id along
				Bundle b = new Bundle();
				// The id is the adapter's row id for the clicked row.
				b.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(b, "InfoBoothDetails");
				

			}
			
		};

		
		
	}

	@Override
	protected void bindListViewContents(final int containerLayout) {

		//get the cursor
		mCursor = InfoBooth.getInfoBoothsList();
		
		//set the adapter and bind to listview
		mInfoBoothAdapter = new InfoBoothRowCursorAdapter(this, mCursor, containerLayout);
		mListView.setAdapter(mInfoBoothAdapter);
		// onListClick is assigned in onCreate, so this binding must run after super.onCreate.
		mListView.setOnItemClickListener(onListClick);
		
	}
	
	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}
	
    @Override
    protected void onDestroy() {
    	// The cursor belongs to this activity and is closed here; this expects
    	// bindListViewContents to have run, because mCursor is only set there.
    	super.onDestroy();
    	
    	//closes the cursor
    	mCursor.close();
    }
	
}
