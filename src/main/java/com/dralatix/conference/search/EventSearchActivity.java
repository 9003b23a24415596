/*
 * Searches events by title and opens the EventDetails component for the row the user taps. The
 * scope button is hidden because there is only one search mode, and the adapter is set to
 * SEARCH_STATE_ALL and shows dates. When the activity resumes, text already in the box is filtered
 * again, so a search done earlier stays applied.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.quickstart.model.Event;

public class EventSearchActivity extends SearchActivity {
	/**
	 * The tag under which the events cursor is registered with manageCursor.
	 */
	public static final String TAG = EventSearchActivity.class.getSimpleName();
	public static final int SEARCH_NAME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchEditText.setHint("Search events title");
	}

	@Override
	protected void onResume(){
		super.onResume();
		//allow text search to stay once a search has been executed
		String enteredText = mSearchEditText.getText().toString();
		// The filter is re-run only for non-empty text. An empty box leaves the adapter showing
		// its unfiltered cursor.
		if(!TextUtils.isEmpty(enteredText)){
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				launchDetailsActivity(bundle, "EventDetails");

			}
		};

		return onListClick;
	}

	@Override
	public void setupActionItems() {
		// Hiding the scope button leaves the title search as the only mode.
		mSearchScopeButton.setVisibility(View.GONE);	
	}

	@Override
	public void setupAdapters() {
		final Cursor eventCursor = Event.getEventsList();
		// Registers the cursor with the activity under TAG, before the adapter is built on it.
		manageCursor(eventCursor,TAG);
		mCurrentAdapter = new EventRowCursorAdapter(
				this, 
				eventCursor,
				R.layout.events_row );
		((EventRowCursorAdapter)mCurrentAdapter).setSearchType(EventRowCursorAdapter.SEARCH_STATE_ALL);
		((EventRowCursorAdapter)mCurrentAdapter).setShowDate(true);
	}
	
	@Override
	protected void bindContents() {

	}
	
	@Override
	protected void styleViews() {

	}

}
