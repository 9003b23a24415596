package com.dralatix.conference.mynotes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * Base for the notes screens. It picks either all notes or one event's notes from the launching
 * intent and binds them with MyNotesCursorAdapter; subclasses may replace that binding.
 */
public class ParentActivity extends QMListActivity {

	// this will hold the event that we have when they select the my notes for a
	// specific event
	protected Event mEvent;

	protected boolean showAll = false;

	private MyNote myNote;
	protected Cursor mCursor;

	private MyNotesCursorAdapter mCursorAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bundle for extracting extras
		Bundle bundle = this.getIntent().getExtras();

		// check to see if an event id was passed in the bundle
		if (bundle != null && bundle.containsKey(QMBundleKeys.RECORD_ID)) {
			// A RECORD_ID extra selects one event's notes. Without it showAll is set and mEvent
			// stays null, so code that reads mEvent must check one of these first.
			mEvent = new Event(bundle.getLong(QMBundleKeys.RECORD_ID));
		}
		// if no event id was passed, means the user wants to see all notes
		else {
			showAll = true;
			mEvent = null;
		}
	}

	/**
	 * Overrides borrowed DralaTix's implementation of bindListViewContents,
	 * to supply a CursorAdapter.
	 */
	protected void bindListViewContents(int layout) {
		// clean up cursor
		if (mCursor != null) {
			// Closed before the new query replaces it; the adapter receives the new cursor below.
			mCursor.close();
		}

		// check if show all, for personal notes
		if (showAll) {
			// get all My Notes
			mCursor = MyNote.getMyNotesList();

		} else {
			// get all My Notes for specific event
			mCursor = MyNote
					.getMyNotesListWithEventId(mEvent.getString("eventId"));
		}

		// check if we have results and show a message if there isn't.
		if (mCursor.getCount() == 0) {
			// if no results show in toast
			Toast.makeText(
					this,
					TextUtility.getTextFromResource(this,
							R.string.MyNotes_noNotesStoredMessage),
					Toast.LENGTH_SHORT).show();
		}

		// The adapter is created once and reused; changeCursor also closes whichever cursor the
		// adapter held before.
		if (mCursorAdapter == null) {
			mCursorAdapter = new MyNotesCursorAdapter(this, mCursor, layout);
		} else {
			mCursorAdapter.changeCursor(mCursor);
		}

		mListView.setAdapter(mCursorAdapter);

		// Registering makes a long press call onCreateContextMenu and then onContextItemSelected.
		registerForContextMenu(mListView);
		mListView.setOnItemClickListener(onListClick);

	}

	public boolean onContextItemSelected(MenuItem item) {

		try {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			Cursor c = mCursorAdapter.getCursor();
			// info.position is the row's cursor position, because this adapter has no header rows.
			c.moveToPosition(info.position);
			MyNote note = new MyNote(c);
			// Notes are inactivated rather than removed; refresh runs only if this succeeds.
			note.inactivate();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case R.id.exportMenu:
			handleExportMenuSelect();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	private void handleExportMenuSelect() {

		// Uses the cursor from the last bind, so the count matches the list on screen.
		if (mCursor.getCount() == 0) {
			ActivityUtility.showShortToastMessage(
					this,
					getResources()
							.getString(R.string.MyNotes_exportZeroNotes));
		} else {
			// use the subject, which will be predefined by the localized
			// strings
			String mySubject;
			if (showAll) {
				mySubject = getResources().getString(
						R.string.MyNotes_exportSubjectLine);
			} else {
				// check if the event difined by the intent has a name
				if (!TextUtils.isEmpty(mEvent.getString("title"))) {
					mySubject = getResources().getString(
							R.string.MyNotes_exportSubjectLinePrefix)
							+ " - " + mEvent.getString("title");
				} else {
					mySubject = getResources().getString(
							R.string.MyNotes_exportSubjectLine);
				}
			}

			String myBodyText;
			try {
				// In show-all mode mEvent is null; the NullPointerException branch then exports
				// with an empty event id.
				myBodyText = MyNote.prepareNotes(this,
						mEvent.getString("eventId"));
			} catch (NullPointerException e) {
				myBodyText = MyNote.prepareNotes(this, "");
			}

			// show the e mail composer
			ActivityUtility.showEmailComposer(this, "", mySubject, myBodyText);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_notes_menu, menu);
		return true;
	}

	public MyNote getMyNote() {
		return myNote;
	}

	public Event getOriginalEvent() {
		return mEvent;
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	/**
	 * Valid only after bindListViewContents has created the adapter.
	 */
	protected int getMyNotesCount() {
		return mCursorAdapter.getCount();
	}

	protected void onDestroy() {

		// Releases the held model objects and the cursor before the base class teardown.
		if (mEvent != null) {
			mEvent.invalidate();
		}

		if (myNote != null) {
			myNote.invalidate();
		}

		if (mCursor != null) {
			mCursor.close();
		}

		super.onDestroy();
	}

	public void setRightMiddleBarButton(Context context, String title) {

		Bundle bundle = new Bundle();

		if (mEvent != null) {
			bundle.putString("activity_title", getResources().getString(
					R.string.MyNotes_title_newNote));
			// The event is passed only when there is one; in show-all mode the bundle is sent
			// empty.
			bundle.putLong(QMBundleKeys.MY_NOTES_EVENT_ID, mEvent.getLong("_id"));
		}

		launchDetailsActivity(bundle, "MyNoteEditDetails");
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String title) {
		handleExportMenuSelect();
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String title) {
		// no button implementation needed.
	}

}
