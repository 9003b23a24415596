/*
 * Searches the attendee list, which is sorted by last name, and opens the AttendeeDetails
 * component for the row the user taps. The row adapter is chosen at setup:
 * AttendeeRowCursorAdapter2 with the messaging row layout when AttendeesActivity2 is among the
 * configured components, and AttendeeRowCursorAdapter otherwise. A scope popup switches between
 * name and company search by updating mCurrentState and the adapter's search type together.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.AttendeesActivity2;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.conference.attendee.adapter.ParentRowCursorAdapter;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeSearchActivity extends SearchActivity {
	
	public static final int SEARCH_NAME = 0;
	public static final int SEARCH_COMPANY = 1;
	public static final int SEARCH_CITY = 2;
	public static final int SEARCH_STATE = 3;
	
	/**
	 * Labels shown in the scope popup, each paired with the hint of the same kind below.
	 */
	private static final String OPTION_SEARCH_NAME = "Name"; 
	private static final String OPTION_SEARCH_COMPANY = "Company";
	
	private static final String HINT_SEARCH_NAMES = "Search Names";
    private static final String HINT_SEARCH_COMPANIES = "Search Companies";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// The caller can preselect the search type. A value other than 0 or 1 is still stored and
		// passed to the adapter, but it sets no hint.
		if(bundle != null && bundle.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			int index = bundle.getInt(QMBundleKeys.SEARCH_INDEX);
			switch (index) {
			case SEARCH_NAME:
				mSearchEditText.setHint(HINT_SEARCH_NAMES);
				break;
			case SEARCH_COMPANY:
				mSearchEditText.setHint(HINT_SEARCH_COMPANIES);
				break;
			
			}
			this.mCurrentState =index;
			((ParentRowCursorAdapter) this.mCurrentAdapter).setSearchType(this.mCurrentState);
		} else {
			mSearchEditText.setHint(HINT_SEARCH_NAMES);
			this.mCurrentState = SEARCH_NAME;
		}
		
	}
	
	@Override
	public void setupActionItems() {
		 
		this.mSearchScopeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View target) {
				QuickAction qa = new QuickAction(target);
				// The popup is kept in a field so that the listener of each action item can
				// dismiss it.
				currentQuickActionBar = qa;

				qa.addActionItem(buildActionItem(OPTION_SEARCH_NAME,HINT_SEARCH_NAMES, SEARCH_NAME));
				qa.addActionItem(buildActionItem(OPTION_SEARCH_COMPANY, HINT_SEARCH_COMPANIES, SEARCH_COMPANY));
				
				qa.show();
			}
		});
	}
	
	/**
	 * Builds one scope option. On click it shows the new hint, clears the text, closes the popup,
	 * and sets the same state on the activity and on the adapter. Casting to
	 * ParentRowCursorAdapter works for both adapter types that setupAdapters can create.
	 */
	private ActionItem buildActionItem(String title, final String searchHint, final int searchState) {
		ActionItem item = new ActionItem();

		item.setTitle(title);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mSearchEditText.setHint(searchHint);
				mSearchEditText.setText("");
				currentQuickActionBar.dismiss();
				mCurrentState = searchState;
				((ParentRowCursorAdapter)mCurrentAdapter).setSearchType(searchState);
			}
		});
		return item;
	}
	
		@Override
	public void setupAdapters() {
		final Cursor mCursor = Attendee.getAttendeesListSortBy("lastName");
		// Both branches use the same lastName-sorted cursor. Only the component list decides the
		// adapter class and the row layout.
		if(Globals.componentsContain(AttendeesActivity2.class)){
			mCurrentAdapter = new AttendeeRowCursorAdapter2(
					this, 
					mCursor,
					R.layout.attendees_row_with_messaging,
					true,
					hasDetailsComponent("AttendeeDetails"));
				
		}else{
		mCurrentAdapter = new AttendeeRowCursorAdapter(
				this, 
				mCursor,
				R.layout.attendees_row,
				hasDetailsComponent("AttendeeDetails"));
		}
		
	}
	
	@Override
	protected void bindContents() {
	
	}
	
	@Override
	protected void styleViews() {
	
	}

	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The tapped row id is passed as RECORD_ID to the AttendeeDetails component.
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle, "AttendeeDetails");
				
				
			}
		};
		
		return onListClick;
	}
}
