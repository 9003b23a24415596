package com.dralatix.conference.speaker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Speaker;

/**
 * Base for the speaker list screens. It opens Speaker Details on a row click and by default binds
 * every speaker sorted by name. The middle-bar and search hooks do nothing here.
 */
public class ParentActivity extends QMListActivity {

	private SpeakerRowCursorAdapter mSpeakerAdapter;

	private Cursor mCursor;
	private Button mSearchButton;

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes only this class's private cursor. Subclasses that keep their own cursor close it
		// themselves.
		if (mCursor != null) {
			mCursor.close();
		}
	}

	/**
	 * Invoked by the system when this screen is displayed. This is called for
	 * the initial instance only.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// onListClick is assigned after this call. Subclasses must bind the list only after
		// super.onCreate returns, so the listener they attach is set.
		super.onCreate(savedInstanceState);

		// set OnItemClickListener
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long itemId) {
				// Create bundle, set the recordId to the itemId,which is set to
				// the value
				// of the _id field of the selected database row
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, itemId);

				// launch the details activity
				launchDetailsActivity(bundle, "SpeakerDetails");
			}
		};
	}

	@Override
    protected void setupActivity() {
		super.setupActivity();
    }

	/**
	 * Get a cursor which points to all speakers sorted by name, set up a cursor
	 * adapter, and associate it with the list view.
	 */
	protected void bindListViewContents(int layoutId) {
		mCursor = Speaker.getSpeakersListSortedByName();
		// The count is only shown as a debug message. An empty cursor still gets an adapter, and
		// the list then shows no rows.
		if (mCursor.getCount() == 0) {
			Globals.showDebugMessage(this, "No speakers found in the database");
		} else {
			Globals.showDebugMessage(this, mCursor.getCount() + " speakers found");
		}

		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, layoutId, mListView);
		mListView.setAdapter(mSpeakerAdapter);
		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();
	}

	/**
	 * The middle-bar hooks are left empty for plain list screens.
	 */
	public void setRightMiddleBarButton(final Context c, String text) {
	}

	public void setCenterMiddleBarButton(final Context c, String text) {
	}

	public void setLeftMiddleBarButton(final Context c, String text) {
	}

    /**
     * This method is invoked when the user clicks on the search button.
     */
    @Override
    public void launchSearchView() {
    }
}
