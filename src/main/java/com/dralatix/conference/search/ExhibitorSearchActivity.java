/*
 * Searches exhibitors, which are sorted by company name, and opens the ExhibitorDetails component
 * for the tapped row. A caller can preselect any of four search types, each with its own hint, but
 * the scope popup offers only company and booth number. The chosen type is kept in mCurrentState
 * and in the adapter. The cursor is owned by this activity and closed in onDestroy.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Exhibitor;

public class ExhibitorSearchActivity extends SearchActivity {
	
	/**
	 * Created in setupAdapters and closed in onDestroy.
	 */
	private Cursor mCursor;

	public static final int SEARCH_COMPANY = 0;
	public static final int SEARCH_COUNTRY = 1;
	public static final int SEARCH_LOCATION = 2;
	public static final int SEARCH_BOOTH_NUMBER = 3;
	
	private static final String HINT_SEARCH_COMPANY = "Search Company";
	private static final String HINT_SEARCH_COUNTRY = "Search Country";
	private static final String HINT_SEARCH_PRODUCT_ORIGIN = "Search Product Origin";
	private static final String HINT_SEARCH_BOOTH_NUMBER = "Search Booth No.";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// A value outside 0 to 3 is still stored in mCurrentState but sets no hint. With no extra,
		// the screen defaults to company search.
		if(bundle != null && bundle.containsKey(QMBundleKeys.SEARCH_INDEX)) {
			int index = bundle.getInt(QMBundleKeys.SEARCH_INDEX);
			switch (index) {
			case SEARCH_COMPANY:
				mSearchEditText.setHint(HINT_SEARCH_COMPANY);
				break;
			case SEARCH_COUNTRY:
				mSearchEditText.setHint(HINT_SEARCH_COUNTRY);
				break;
			case SEARCH_LOCATION:
				mSearchEditText.setHint(HINT_SEARCH_PRODUCT_ORIGIN);
				break;
                case SEARCH_BOOTH_NUMBER:
				mSearchEditText.setHint(HINT_SEARCH_BOOTH_NUMBER);
				break;
			}
			this.mCurrentState =index;
		} else {
			mSearchEditText.setHint(HINT_SEARCH_COMPANY);
			this.mCurrentState =SEARCH_COMPANY;
		}

	}

	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle, "ExhibitorDetails");
			}
		};
		return onListClick;
	}

	@Override
	public void setupActionItems() {
		this.mSearchScopeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickAction qa = new QuickAction(v);
				// The popup is stored so that the option listeners can dismiss it once the user
				// makes a choice.
				currentQuickActionBar = qa;
				qa.addActionItem(buildActionItem("Company", HINT_SEARCH_COMPANY, SEARCH_COMPANY));
				qa.addActionItem(buildActionItem("Booth Number", HINT_SEARCH_BOOTH_NUMBER, SEARCH_BOOTH_NUMBER));
				qa.show();
			}
		});

	}

	/**
	 * Builds one scope option. On click it changes the hint, clears the text, closes the popup,
	 * and sets the state on both the activity and the ExhibitorRowCursorAdapter.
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
				((ExhibitorRowCursorAdapter)mCurrentAdapter).setSearchType(searchState);
			}
		});
		return item;
	}

	@Override
	public void setupAdapters() {
		// The company-sorted list is the starting set that the adapter filters.
		mCursor = Exhibitor.getExhibitorsListSortedByCompany();
		
		mCurrentAdapter = new ExhibitorRowCursorAdapter(
				this, 
				mCursor,
				R.layout.exhibitor_row,
				1,
				hasDetailsComponent("ExhibitorDetails"));
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Closes the cursor that setupAdapters opened, after the superclass teardown has run.
	    mCursor.close();
	}

}
