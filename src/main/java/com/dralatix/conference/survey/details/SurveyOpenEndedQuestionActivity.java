/*
 * Shows an editor prefilled with an earlier comment for one survey question, and when OK is
 * pressed returns the text with the question position as the activity result. The position
 * defaults to 0 when the intent carries none.
 */
package com.dralatix.conference.survey.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;

public class SurveyOpenEndedQuestionActivity extends Activity{

	protected int questionPosition;
	protected EditText commentEditText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_open_ended_question);

		// The position is returned unchanged so the caller can tell which question the comment
		// belongs to.
		questionPosition = getIntent().getIntExtra(QMBundleKeys.SURVEY_QUESTION_POSITION, 0);
		
		commentEditText = (EditText)findViewById(R.id.commentEditText1);
		commentEditText.setText(getIntent().getStringExtra(QMBundleKeys.SURVEY_OPEN_QUESTION_COMMENT));

		// Return the entered comment and the question position to the caller
		Button okButton = (Button)findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The result uses these literal keys, not the ones read from the intent, so the
				// caller has to read the extras under these exact names.
				b.putString("com.dralatix.conference.surveyopenendedquestionview.surveyComment", commentEditText.getText().toString());
				b.putInt("com.dralatix.surveydetailsview.questionPosition", questionPosition);
				Intent intent = new Intent();
				intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		// The keyboard opens with the window so typing can start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
