/*
 * Shows an event's details and its speakers in one scrolling list. The event info layout is
 * inflated and added as a header that can't be selected, and the speaker rows come from a cursor.
 * Tapping a speaker row passes that row's id to the speaker details screen. The cursor is opened
 * in onCreate and closed in onDestroy, so the adapter can read from it for the activity's whole
 * lifetime.
 */
package com.dralatix.conference.event.details;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.utility.TextUtility;

public class EventDetailsActivity1 extends ParentDetailsActivity {
	
	private ListView speakerListView;
	private View infoView;
	private Cursor mCursor;
	private SpeakerRowCursorAdapter speakerAdapter;
	
	protected OnItemClickListener onListClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id){
			// Open the details of the clicked speaker
			Bundle bundle = new Bundle();
			bundle.putLong(QMBundleKeys.RECORD_ID, id);
			// The id is the adapter's row id for the speaker. Clicks on the header never reach
			// here, because the header was added as not selectable.
			launchDetailsActivity(bundle, "SpeakerDetails");
			

		  }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details1);
		speakerListView = (ListView)findViewById(R.id.speakerlistView);
		speakerListView.setBackgroundColor(Color.TRANSPARENT);
		// Getting info view and setting look
		
		infoView = this.getLayoutInflater().inflate(R.layout.event_detail_info, null);
		// The header is made transparent and not clickable so that it reads as plain info above
		// the speaker rows.
		infoView.setBackgroundColor(Color.TRANSPARENT);
		infoView.setClickable(false);
		
		// Listening for click events on row
		speakerListView.setOnItemClickListener(onListClick);
		// Setting up list style
		speakerListView.setHeaderDividersEnabled(false);
		// adding info view to list as header
		speakerListView.addHeaderView(infoView, null, false);
		setupActivity();
		bindContents();
		// setSpeakers runs last because it needs mEvent, which the parent's onCreate loads. It
		// also sets the adapter only after addHeaderView, since older ListView versions reject a
		// header added after setAdapter.
		setSpeakers();
		
		
		
	}
	
	private void setSpeakers(){
		// Speakers are looked up by the event's eventId string, not by the numeric record id the
		// activity was started with.
		mCursor = Speaker.getSpeakersByEventId(mEvent.getString("eventId"));
		TextView speakerBar = (TextView) findViewById(R.id.headerTextView);
		// only show headerview if there is speakers for this event
		if(mCursor.getCount() > 0){
			// The speaker bar gets its label and stylesheet colours only when the cursor has at
			// least one row. With zero rows it is set to GONE, so it takes no space.
			TextUtility.setTextVisibility(speakerBar, View.VISIBLE);
			TextUtility.setText(speakerBar, this.getResources().getString(R.string.eventDetails_speakersBar));
			TextUtility.setTextColor(speakerBar, QMDefaultStyleSheet.getEventDetailsSpeakerBarTextColor());
			TextUtility.setTextBackgroundColor(speakerBar, QMDefaultStyleSheet.getEventDetailsSpeakerBarBackgroundColor());
		}else{
			TextUtility.setTextVisibility(speakerBar, View.GONE);
		}
		// The adapter reads rows straight from mCursor, so the cursor has to stay open while the
		// list is shown.
		speakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, R.layout.event_speaker_row, speakerListView);
		speakerListView.setAdapter(speakerAdapter);		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// mCursor is assigned in setSpeakers during onCreate and is released here when the
		// activity is torn down.
		mCursor.close();
	}
}
