package com.dralatix.conference.mynotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.utility.TextUtility;

/**
 * Edits one note's text. On OK it returns the text under MY_NOTES_COMMNENT_NOTE with RESULT_OK;
 * left with back, it returns no intent.
 */
public class MyNotesAddingActivity extends Activity {

	protected EditText myNotesEditText;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_notes_adding);

		myNotesEditText = (EditText) this.findViewById(R.id.myNotesEditText1);

		// get the comment note which is opened for editing
		String commentNote = getIntent().getStringExtra(
				QMBundleKeys.MY_NOTES_COMMNENT_NOTE);
		// Prefills the box with the passed-in note; with no extra the box starts empty.
		myNotesEditText.setText(commentNote);

		Button okButton = (Button) this.findViewById(R.id.okButton);

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Checks if the textbox is empty
				if (myNotesEditText.getText().toString().equals("")) {
					Toast.makeText(
							MyNotesAddingActivity.this,
							TextUtility
									.getTextFromResource(
											MyNotesAddingActivity.this,
											R.string.MyNotes_addNotesMessage),
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					// Stores the text entered in the textbox into the
					// bundle as a key value pair
					bundle.putString(QMBundleKeys.MY_NOTES_COMMNENT_NOTE,
							myNotesEditText.getText().toString());

					// Set result bundle to the intent and also a the
					// calling activity a resultcode
					Intent intent = new Intent();
					intent.putExtras(bundle);

					// The caller reads the comment from this intent's extras in onActivityResult.
					MyNotesAddingActivity.this.setResult(RESULT_OK, intent);
					MyNotesAddingActivity.this.finish();
				}
			}
		});
	}

}
