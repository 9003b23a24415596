package com.dralatix.conference.mynotes;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.TextUtility;

/**
 * Lists notes through the inherited cursor adapter; the right bar button opens the add screen, and
 * a comment that comes back is saved as a new note for the current event.
 */
public class MyNotesActivity extends ParentActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_notes);

		setupActivity();

		setTitle("My Notes");

		// Identifying xml file to inflate
		setRowContentView(R.layout.my_notes_row);

		Button addNotesButton = (Button) findViewById(R.id.rightBarButton);
		addNotesButton.setVisibility(View.VISIBLE);

		if (addNotesButton != null) {
			addNotesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens adding notes screen to add a new note
					Intent intent = new Intent(MyNotesActivity.this,
							MyNotesAddingActivity.class);
					// Request code 0 is never checked in onActivityResult, so any returned intent
					// carrying the comment extra is saved.
					startActivityForResult(intent, 0);
				}
			});

			// Register this button as able to get long click events.
			addNotesButton.setLongClickable(true);
		}
	}

	// Creates a context menu
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == mListView.getId()) {
			menu.setHeaderTitle("Edit");

			menu.add(TextUtility.getTextFromResource(this,
					R.string.MyNotes_deleteNoteMenu));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A screen left with back returns no intent, so nothing is saved.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// accept comment from the MyNotesAddingActivity,
			String comment = extras
					.getString(QMBundleKeys.MY_NOTES_COMMNENT_NOTE);
			// save this comment as new notes row
			if (comment != null) {
				String attendeeId = User.getUserAttendeeId(); 
				
				// This needs the activity to have been opened with an event record id; without one
				// getOriginalEvent() is null.
				MyNote newMyNotesRowData = new MyNote(attendeeId,
						getOriginalEvent().getString("eventId"),
						MyNote.FROM_TYPE.EVENT_TYPE, comment);
				// A failed save is only logged, and refresh runs only after a successful save.
				try {
					newMyNotesRowData.save();
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
