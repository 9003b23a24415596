/*
 * Lists only the documents that belong to one event, whose record id comes from the launching
 * intent. It reuses ParentActivity's click handling, which opens document details, but replaces
 * the list query with one filtered by the event's "eventId". The header bar is hidden after
 * binding.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;

public class EventDocumentsFragment extends ParentActivity {
	private DocumentRowCursorAdapter mDocumentAdapter;
	private Event mEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		// bindContents must run before bindListViewContents, because the list query reads mEvent,
		// which is only set there.
		bindContents();
		bindListViewContents(R.layout.documents_row);

		final ViewGroup headerBarLayout = (ViewGroup) findViewById(R.id.headerBarLayout);
		// The header bar is hidden only after the list is bound, so it is gone whatever the setup
		// steps did to it.
		headerBarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		Bundle extras = getIntent().getExtras();
		final long _id = extras.getLong(QMBundleKeys.RECORD_ID);
		mEvent = new Event(_id);
	}

	@Override
	protected void bindListViewContents(int listViewBackgroundColor) {
		mtextView = (TextView) findViewById(R.id.empty);
		mListView.setVisibility(View.VISIBLE);
		if (mtextView != null) {
			mtextView.setVisibility(View.GONE);
		}

		// The filter uses the event's "eventId" field, not the record id from the intent.
		final Cursor databases = Document.getDocumentsByEventId(mEvent
				.getString("eventId"));
		// The activity manages the cursor's lifecycle, deactivating and requerying it along with
		// the activity.
		startManagingCursor(databases);

		if (databases.getCount() == 0) {
			Globals.showDebugMessage(this, "No document found in the database");
		} else {
			Globals.showDebugMessage(this,
					(databases.getCount()) + " document found");
		}

		mDocumentAdapter = new DocumentRowCursorAdapter(this, databases,
				listViewBackgroundColor, this.mListView);
		mListView.setAdapter(mDocumentAdapter);

		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();
		// With no documents, the list is hidden completely and the empty message shown instead, if
		// the layout has one.
		if (databases.getCount() < 1 && mtextView != null) {
			mListView.setVisibility(View.GONE);
			mtextView.setVisibility(View.VISIBLE);
		}
	}
}
