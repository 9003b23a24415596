package com.dralatix.conference.speaker;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

/**
 * This class handles all processing for the speaker list view screen. It
 * displays all speakers provided for this event. The information for all
 * speakers is displayed in a list and an image associated with each speaker
 * name is asynchronously downloaded and displayed. Selecting an individual
 * speakerâ€™s name opens the Speaker Details screen.
 * <p>
 */
public class SpeakersActivity extends ParentActivity {

	/**
	 * Invoked by the system when this screen is displayed. This is called for
	 * the initial instance only.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakers);

		setupActivity();

		// Binding comes last, after super.onCreate has assigned onListClick, which the binding
		// attaches to the list.
		bindListViewContents(R.layout.speakers_row);
	}
}
