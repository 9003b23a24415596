/*
 * Edits the text of one note, which is either new (linked to the event whose id is passed in, or a
 * general note when no id is passed) or an existing note loaded by record id. onCreate works out
 * the note and event from the intent extras, then calls setupActivity, styleViews and bindContents
 * in that order, because the last two use the views that setupActivity looks up. The back key, the
 * home button and the event image all go through showWarningOfUnsavedNotesDialog. That method
 * compares the stored text with the edited text, then either proceeds at once or asks whether to
 * discard, save or stay. handleUnsavedDialogPositiveAction then carries out the chosen navigation.
 */
package com.dralatix.conference.mynotes.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;

public class MyNotesDetailsEditActivity extends QMActivity {

    /**
     * Action codes passed through the unsaved-changes check to handleUnsavedDialogPositiveAction;
     * despite its name, DO_NOTHING still finishes the activity.
     */
    private static final int UNSAVED_POSITIVE_ACTION_DO_NOTHING = 0;
    private static final int UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS = 1;
    private static final int UNSAVED_POSITIVE_ACTION_GO_HOME = 2;


    /**
     * When true, saveMyNote builds a fresh MyNote from the edited text instead of saving the one
     * created in onCreate.
     */
    private boolean isNewNote = false;

    private MyNote mMyNote;
    /**
     * Stays null only when the extras hold neither id key, which makes this a general note.
     */
    private Event mEvent;

    protected TextView myNoteHeaderTextView;
    protected EditText myNoteNoteEditTextView;
    protected ImageView myNoteEventDetailsImageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();

        // The event id key is checked first, so if both keys are present the screen starts a new
        // note for that event rather than loading the record.
        if (bundle.containsKey(QMBundleKeys.MY_NOTES_EVENT_ID)) {
            long _id = bundle.getLong(QMBundleKeys.MY_NOTES_EVENT_ID);
            mEvent = new Event(_id);
            mMyNote = new MyNote();
            isNewNote = true;
        } else if (bundle.containsKey(QMBundleKeys.RECORD_ID)) {
            long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
            mMyNote = new MyNote(_id);
            // The note's objectId field is the key used to look up its event.
            mEvent = new Event(mMyNote.getString("objectId"));
            isNewNote = false;
        } else {
            mMyNote = new MyNote();
            isNewNote = true;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_note_edit);

        setupActivity();

        styleViews();

        bindContents();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
        myNoteNoteEditTextView = (EditText) findViewById(R.id.myNoteText);
        myNoteEventDetailsImageView = (ImageView) findViewById(R.id.noteEventImageView);
    }

    @Override
    protected void styleViews() {
        View myNoteHeaderLayout = findViewById(R.id.myNoteTitleRowLayout);
        myNoteHeaderLayout.setBackgroundColor(QMDefaultStyleSheet.getMyNotesHeaderRowBackgroundColor());

        myNoteHeaderTextView.setTextColor(QMDefaultStyleSheet.getMyNotesHeaderRowNameColor());

        myNoteNoteEditTextView.setTextColor(QMDefaultStyleSheet.getMyNotesNoteTextColor());
    }

    @Override
    protected void bindContents() {

        String myNoteHeaderText;
        // The event title is shown only when an event exists and has a non-empty eventId; a null
        // event or an empty id gives "General Note".
        if (mEvent != null && !TextUtils.isEmpty(mEvent.getString("eventId"))) {
            myNoteHeaderText = mEvent.getString("title");
        } else {
            myNoteHeaderText = "General Note";
        }

        myNoteHeaderTextView.setText(myNoteHeaderText);

        myNoteNoteEditTextView.setText(mMyNote.getString("note"));
        myNoteNoteEditTextView.requestFocus();

        // Opening the event goes through the unsaved-changes check first, so edits can be saved or
        // discarded before leaving.
        myNoteEventDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS);
            }
        });
    }


    //  ***   MyNote Save Methods   ***  //


    protected void saveMyNote() {

        // Reads the edited text, then saves either the loaded note or, for a new note, one built
        // from the attendee id, the event's eventId (an empty string for a general note), a type
        // and the text.
        String noteText = myNoteNoteEditTextView.getText().toString();

        mMyNote.setValue("note", noteText);
        // Stores whole seconds: for example, 12345678 ms divided by 1000 gives 12345, which goes
        // through a decimal string into an Integer.
        mMyNote.setValue("time", new Integer(""+System.currentTimeMillis() / 1000));

        if (isNewNote) {
            if (mEvent == null) {
                mMyNote = new MyNote(User.getUserAttendeeId(), "", MyNote.FROM_TYPE.GENERAL_TYPE, noteText);
            } else {
                mMyNote = new MyNote(User.getUserAttendeeId(), mEvent.getString("eventId"), MyNote.FROM_TYPE.EVENT_TYPE, noteText );
            }
        }

        // A failed save only shows a toast and is not rethrown, so callers such as "Save now" and
        // the right bar button carry on navigating.
        try {
            mMyNote.save();
        } catch (Exception e) {
            ActivityUtility.showShortToastMessage(this, "Failed to save the your notes");
        }
    }

    /**
     * Proceeds without asking when the stored and edited texts are both empty, or both non-empty
     * and equal after trimming (stored "Hi" and edited "Hi  " match). Otherwise it shows the
     * dialog; for example, stored "Hi" against an empty edit text asks the user.
     */
    protected void showWarningOfUnsavedNotesDialog(final int afterPositiveAction) {

        String noteText = myNoteNoteEditTextView.getText().toString();

        if (TextUtils.isEmpty(mMyNote.getString("note")) && TextUtils.isEmpty(noteText)) {
            handleUnsavedDialogPositiveAction(afterPositiveAction);
        } else if (!TextUtils.isEmpty(mMyNote.getString("note")) && !TextUtils.isEmpty(noteText) && mMyNote.getString("note").trim().equals(noteText.trim())) {
            // nothings changed, don't need to check for unsaved!
            handleUnsavedDialogPositiveAction(afterPositiveAction);
        } else {
            // show unsaved dialog
            new AlertDialog.Builder(this)
                    .setTitle("Unsaved Changes")
                    .setMessage("You have unsaved changes to your note. Discard them?")
                    .setPositiveButton("Discard",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            handleUnsavedDialogPositiveAction(afterPositiveAction);
                        }
                    })
                    .setNeutralButton("Save now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            saveMyNote();
                            // Navigation runs right after saveMyNote returns, whether the save
                            // succeeded or showed its failure toast.
                            handleUnsavedDialogPositiveAction(afterPositiveAction);
                        }
                    })
                    .setNegativeButton("Don't discard", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing
                        }
                    })
                    .show();
        }

    }


    /**
     * Only the first press of back runs the check, so a held key does not open a dialog for each
     * repeat; super.onKeyDown is not called, and every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_DO_NOTHING);
        }
        return false;
    }


    /**
     * Carries out the navigation chosen for the given action code; an unknown code does nothing.
     */
    private void handleUnsavedDialogPositiveAction(int action) {
        switch (action) {
            case UNSAVED_POSITIVE_ACTION_DO_NOTHING:
                finish();
                break;
            case UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS:
                // A general note opened without an event id has a null mEvent, so the event is
                // looked up from the note's objectId.
                Event qEvent = mEvent != null ? mEvent : new Event(mMyNote.getString("objectId"));
                Bundle bundle = new Bundle();
                bundle.putLong(QMBundleKeys.RECORD_ID, qEvent.getLong("_id"));
                bundle.putBoolean("showAddToSchedule", false);

                String type = "EventDetails";
                launchDetailsActivity(bundle, type);
                // The edit screen is finished after the event details screen is launched, so it is
                // not left underneath.
                finish();
                break;
            case UNSAVED_POSITIVE_ACTION_GO_HOME:
                Intent myIntent = new Intent(MyNotesDetailsEditActivity.this, ApplicationStart.class);
                // CLEAR_TOP removes activities above an existing ApplicationStart in the task;
                // finish is not called here.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle2 = new Bundle();
                bundle2.putBoolean(QMBundleKeys.MAIN_SCREEN_RETURN_HOME_IND, true);
                myIntent.putExtras(bundle2);
                startActivity(myIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Sends the left bar button, when the layout has one, through the unsaved-changes check with
     * the go-home action.
     */
    @Override
    protected void setHome() {
        Button goHome = (Button) findViewById(R.id.leftBarButton);

        if (goHome != null){
            goHome.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_HOME);
                }
            });
        }
    }

    @Override
    protected String getDetailId() {
        return mMyNote.getString("myNoteId");
    }

    //  ***   Header Button Actions   ***  //

    @Override
    public void setRightMiddleBarButton(Context c, String title) {
        // Saves without the unsaved-changes check and then finishes, even if the save only showed
        // its failure toast.
        saveMyNote();
        finish();
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {}

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {}

}
