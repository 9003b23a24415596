package com.dralatix.conference.speaker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Speaker;

/**
 * This class handles all processing for the speaker list view screen. It
 * displays all the speakers associated to a particular Event. The information
 * for all speakers is shown in a list and an image associated with each speaker
 * name is asynchronously downloaded and displayed Selecting an individual
 * speakerâ€™s name opens the Speaker Details screen.
 * <p>
 */
public class EventSpeakersFragment extends ParentActivity {

	private SpeakerRowCursorAdapter mSpeakerAdapter;
	private Cursor mCursor;
	private Event mEvent;


	/**
	 * This method is invoked by the system when this screen is displayed. The
	 * system passes in the saved instance state Bundle if available.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakers);

		// load values from the bundle

		Bundle extras = getIntent().getExtras();
		// The event id arrives in the launching intent's extras under RECORD_ID, so extras must be
		// present. mEvent is set before the list is bound because binding reads its eventId.
		long recordId = extras.getLong(QMBundleKeys.RECORD_ID);
		mEvent = new Event(recordId);

		// setup activity
		setupActivity();
		
		setRowContentView(R.layout.speakers_row);
		
		
		ViewGroup headerBarLayout = (ViewGroup) findViewById(R.id.headerBarLayout);		
		headerBarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void bindListViewContents(int layoutId) {
		// Lists only the speakers of this event, not every speaker as the parent does.
		mCursor = Speaker.getSpeakersByEventId(mEvent.getString("eventId"));
		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, layoutId, mListView);
		setListAdapter(mSpeakerAdapter, "No Speakers Found");
		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes this class's own cursor. The parent closes its separate private cursor in
		// super.onDestroy.
		if (mCursor != null) {
			mCursor.close();
		}
	}

}
