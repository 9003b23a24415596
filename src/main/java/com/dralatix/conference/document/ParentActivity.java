/*
 * Base list screen for documents: it fills the list from the full documents query through
 * DocumentRowCursorAdapter. Any row click opens "DocumentDetails" with that row's record id.
 * Subclasses can override bindListViewContents to change which documents are listed.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;

public class ParentActivity extends QMListActivity {
	protected TextView mtextView;
	protected DocumentRowCursorAdapter mDocumentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is created after super.onCreate, so it exists before any subclass calls
		// bindListViewContents and attaches it.
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle extras = new Bundle();
				// The row's tag must hold a numeric string, such as the "_id" the row adapters
				// set, or Long.parseLong throws NumberFormatException.
				extras.putLong(QMBundleKeys.RECORD_ID, Long.parseLong(view.getTag().toString()));
				launchDetailsActivity(extras, "DocumentDetails");
	
			}
		};
	}

	/**
	 * These empty overrides mean this screen binds no extra content, offers no search and applies
	 * no view styling.
	 */
	@Override
	protected void bindContents() {
	}

	@Override
	public void launchSearchView() {
	}

	@Override
	protected void bindListViewContents(int listViewBackgroundColor) {
		mtextView = (TextView) findViewById(R.id.empty);
		mListView.setVisibility(View.VISIBLE);
		if (mtextView != null) {
			mtextView.setVisibility(View.GONE);
		}
		
		// The empty message starts hidden and the list visible; both are corrected below once the
		// document count is known.
		final Cursor databases = Document.getDocumentsList();
		databases.moveToFirst();
		if(databases.getCount() == 0){
			Globals.showDebugMessage(this, "No document found in the database");
		}else{
			Globals.showDebugMessage(this, databases.getCount()+" document found");
		}

		mDocumentAdapter = new DocumentRowCursorAdapter(this, databases,
				listViewBackgroundColor, this.mListView);
		mListView.setAdapter(mDocumentAdapter);

		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();
		// Unlike the event-filtered subclass, this keeps the empty list visible and only shows the
		// message beside it.
		if (databases.getCount() < 1 && mtextView != null )
        {
			mtextView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void styleViews() {
	}

}
