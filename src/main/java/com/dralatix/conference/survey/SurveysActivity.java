/*
 * Survey list screen. onCreate loads the layout, stores the component's SettingKey argument, then
 * sets up the activity, and each resume uses survey_row rows.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class SurveysActivity extends ParentActivity {

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		mArgument = qComponent.getArgument("SettingKey");
		setupActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setRowContentView(R.layout.survey_row, false);
	}	
}
