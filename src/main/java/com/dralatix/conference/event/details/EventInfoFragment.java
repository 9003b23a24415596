/*
 * Shows an event's info panel. It reuses the parent's binding, then shows either the description
 * layout or the empty-text view, depending on whether the event has a description.
 */
package com.dralatix.conference.event.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dralatix.FIS2012.R;

public class EventInfoFragment extends ParentDetailsActivity {
	private View mDescriptionLayout;
	private View mSpeakerHeaderView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail_info1);
		setupActivity();
		bindContents();
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		// These views come from event_detail_info1 and are used only by bindContents below.
		mDescriptionLayout = findViewById(R.id.eventDetailDescriptionLayout);
		mSpeakerHeaderView = findViewById(R.id.headerTextView);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		
		// TextUtils.isEmpty counts both null and "" as no description, so either case hides the
		// description layout and shows the empty view.
		if(TextUtils.isEmpty(mEvent.getString("description"))){
			mDescriptionLayout.setVisibility(View.GONE);
			mEmptyTextView.setVisibility(View.VISIBLE);
		}else{
			mDescriptionLayout.setVisibility(View.VISIBLE);
			mEmptyTextView.setVisibility(View.GONE);
		}
		
		// The speaker header is always hidden on this screen.
		mSpeakerHeaderView.setVisibility(View.GONE);
	}
}
