package com.dralatix.conference.speaker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Speaker;

/**
 * Speaker list shown as the content of one tab of the speakers tab screen.
 * The information for the speakers is displayed in a list and an image
 * associated with each speaker name is downloaded and displayed
 * asynchronously.
 * <p>
 */
public class SpeakersTabFragment extends ParentActivity{

	private SpeakerRowCursorAdapter mSpeakerAdapter;
	private Cursor mCursor;
	private int mTabOrder;

	/**
	 * This method is invoked by the system when this screen is displayed. The
	 * system passes in the saved instance state Bundle if available.
	 * 
	 * Set the content view and bind the list for this tab.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.speakers_tabs);
		// tab_order is put in the intent by ParentTabActivity.setTabs. It must be read before
		// bindListViewContents indexes qComponent.tabs with it.
		mTabOrder = getIntent().getExtras().getInt("tab_order");
		
		setupActivity();

		bindListViewContents(R.layout.speakers_row);
		
		// Since this fragment is being used within a tab, remove the header
		ViewGroup headerBarLayout = (ViewGroup) findViewById(R.id.headerBarLayout);		
		headerBarLayout.setVisibility(View.GONE);
	}


	@Override
	protected void bindListViewContents(int layoutId) {
		QMTab aTab = qComponent.tabs.get(mTabOrder);
		// A tab whose argument is "All" lists every speaker sorted by name.
		if(aTab.argument.equals("All")){
			mCursor = Speaker.getSpeakersListSortedByName();
		}
		
		super.showCursorCount(mCursor, "Speaker");
		
		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, layoutId, mListView);
		mListView.setOnItemClickListener(onListClick);
		setListAdapter(mSpeakerAdapter, "No Speakers Found.");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes this class's own cursor. The parent closes its separate cursor in
		// super.onDestroy.
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
}
