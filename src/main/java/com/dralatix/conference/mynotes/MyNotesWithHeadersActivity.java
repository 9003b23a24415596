/*
 * Lists personal notes under header rows, either all notes or those of the event passed in, using
 * MyNotesHeaderRowAdapter in place of the parent's cursor adapter. bindListViewContents queries
 * the cursor, turns it into a list of notes and headers, and wires the adapter, click listener and
 * context menu, swapping in an empty message when nothing is found. A tap opens note details by
 * item id, and the context menu's one entry inactivates the pressed note and refreshes.
 */
package com.dralatix.conference.mynotes;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MyNotesWithHeadersActivity extends ParentActivity {

	private TextView mEmptyListView;
	/**
	 * Notes and header rows in display order, shared by the adapter and onContextItemSelected,
	 * which indexes it by the pressed position.
	 */
	private ArrayList<MyNote> listOfMyNotes;
	
	private MyNotesHeaderRowAdapter mMyNoteAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

		setupActivity();

		onListClick = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Bundle bundle = new Bundle();
				// id comes from MyNotesHeaderRowAdapter.getItemId: a note's _id, or for a header
				// row its list position.
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				bundle.putBoolean("showAddToSchedule", false);
				
				launchDetailsActivity(bundle, "MyNoteDetails");
			}
		};
	}

	protected void onResume() {
		super.onResume();

		// Identifying xml file to inflate
		setRowContentView(R.layout.my_notes_row);
	}

	// Creates a context menu
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == mListView.getId()) {

			menu.setHeaderTitle("Edit");

			menu.add(TextUtility.getTextFromResource(this,
					R.string.MyNotes_deleteNoteMenu));
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mEmptyListView = (TextView) findViewById(R.id.empty);
	}

	private View.OnCreateContextMenuListener getCreateContextMenuListener() {
		return new View.OnCreateContextMenuListener() {

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Delete");
				// TODO : Move to strings.xml
				menu.add("Delete note");
			}
		};
	}

	/**
	 * Overrides DralaTix's implementation of bindListViewContents, supplying
	 * a header row adapter rather than a CursorAdapter.
	 */
	protected void bindListViewContents(int layout) {
		// clean up cursor
		if (mCursor != null) {
			// Closing the previous cursor before replacing it keeps one open at a time; the last
			// one is closed in ParentActivity.onDestroy.
			mCursor.close();
		}

		// check if show all, for personal notes
		if (showAll) {
			// get all My Notes
			mCursor = MyNote.getMyNotesList();

		} else {
			// get all My Notes for specific event
			mCursor = MyNote.getMyNotesListWithEventId(mEvent.getString("eventId"));

		}

		try {

			// Builds the note and header rows from the cursor, keyed on its objectId column.
			listOfMyNotes = MyNote.getMyNotesAndHeaders(mCursor,
					"objectId", -1);

			mMyNoteAdapter = new MyNotesHeaderRowAdapter(this, layout,
					R.layout.list_view_header, listOfMyNotes, true,
					MyNote.class, mListView);

			mListView.setAdapter(mMyNoteAdapter);
			
			mListView.setOnItemClickListener(onListClick);
			// Set on each bind, so a long press on the list shows this Delete note menu.
			mListView.setOnCreateContextMenuListener(getCreateContextMenuListener());
			mListView.requestFocus();

		} catch (NoSuchFieldException e) {
			Globals.showDebugMessage(this,
					"NoSuchFieldException: Failed to find speakerCategory in eventSpeakerLinks");
		}

		// An empty result hides the list and shows the localized no-notes text in its place.
		if (listOfMyNotes.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mEmptyListView.setVisibility(View.VISIBLE);

			TextUtility.setText(mEmptyListView, getResources()
					.getString(R.string.MyNotes_list_noNotes));
			TextUtility.setTextVisibility(mEmptyListView, View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			TextUtility.setTextVisibility(mEmptyListView, View.GONE);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// info.position indexes the same list the adapter shows, so the pressed row is the one
		// inactivated; refresh runs even when inactivate throws.
		MyNote myNote = listOfMyNotes.get(info.position);
		try {
			myNote.inactivate();
		} catch (Exception e) {
			Globals.showDebugMessage(this,
					"Couldn't delete the note.");

		}
		refresh();

		return true;
	}

	@Override
	protected int getMyNotesCount() {
		// Counts from the header adapter built above rather than ParentActivity's cursor adapter.
		return mMyNoteAdapter.getCount();
	}
}
