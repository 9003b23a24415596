/*
 * Survey list shown inside a tab. It reads its argument from the intent, hides the header bar and
 * uses survey_row rows on each resume.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.FIS2012.R;

public class SurveysTabFragment extends ParentActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		
		// getExtras returns null when the intent carries no extras, and this line then throws.
		mArgument = getIntent().getExtras().getString("componentArgument");
		((ViewGroup)findViewById(R.id.headerBarLayout)).setVisibility(View.GONE);
		setupActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setRowContentView(R.layout.survey_row, false);
	}	
}
