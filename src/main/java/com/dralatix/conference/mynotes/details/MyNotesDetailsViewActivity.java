/*
 * Shows one existing note read-only, loaded by the record id in the intent extras, with ways to
 * edit it, delete it or open its event. Views are looked up and styled once in onCreate, but the
 * note is rebuilt from the same id on each onResume and then bound. Because of that, the screen
 * shows the current text when it returns to the front, for example after the edit screen closes.
 * bindContents also rebuilds the event from the note's objectId. onDestroy invalidates both model
 * objects.
 */
package com.dralatix.conference.mynotes.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;

public class MyNotesDetailsViewActivity extends QMActivity {


    protected Button myNoteEditButton;
    protected TextView myNoteHeaderTextView;
    protected TextView myNoteNoteTextView;
    protected Button myNoteEventDetailsButton;
    protected ImageView myNoteEventDetailsImageView;

    protected MyNote mMyNote;
    protected Event mEvent;

    //  ***   Lifecycle Methods   ***  //


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Expects RECORD_ID in the extras; the note built here is invalidated and replaced in
        // onResume, which follows onCreate.
        Bundle bundle = getIntent().getExtras();
        long _id = bundle.getLong( QMBundleKeys.RECORD_ID);

        mMyNote = new MyNote(_id);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_note_view);

        setupActivity();

        styleViews();
        // contents are bound in onResume

    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        long _id = bundle.getLong( QMBundleKeys.RECORD_ID);
        // The previous note instance is invalidated before a new one is built from the same id, so
        // each resume binds a freshly built note.
        if (mMyNote != null) {
            mMyNote.invalidate();
        }
        mMyNote = new MyNote(_id);

        bindContents();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
        myNoteNoteTextView = (TextView) findViewById(R.id.myNoteText);
        myNoteEventDetailsImageView = (ImageView) findViewById(R.id.noteEventImageView);
        myNoteEditButton = (Button) findViewById(R.id.rightBarButton);
        myNoteEventDetailsButton = (Button) findViewById(R.id.noteEventDetailsButton);
    }

    @Override
    protected void styleViews() {
        View myNoteHeaderLayout = findViewById(R.id.myNoteTitleRowLayout);
        myNoteHeaderLayout.setBackgroundColor(QMDefaultStyleSheet.getMyNotesHeaderRowBackgroundColor());

        myNoteHeaderTextView.setTextColor(QMDefaultStyleSheet.getMyNotesHeaderRowNameColor());

        myNoteNoteTextView.setTextColor(QMDefaultStyleSheet.getMyNotesNoteTextColor());
                
    }

    @Override
    protected void bindContents() {

        // Same replace-and-invalidate pattern as the note, so each bind uses an event built from
        // the note's current objectId.
        if (mEvent != null) {
            mEvent.invalidate();
        }

        mEvent = new Event(mMyNote.getString("objectId"));

        String myNoteHeaderText;
        // An empty eventId means the note has no event, so the header shows "General Note" instead
        // of a title.
        if (TextUtils.isEmpty(mEvent.getString("eventId"))) {
            myNoteHeaderText = "General Note";
        } else {
            myNoteHeaderText = mEvent.getString("title");
        }

        myNoteHeaderTextView.setText(myNoteHeaderText);

        myNoteNoteTextView.setText(mMyNote.getString("note"));

        myNoteEventDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Reads the mEvent field when clicked, so it uses the event from the latest bind.
                bundle.putLong(QMBundleKeys.RECORD_ID, mEvent.getLong("_id"));
                bundle.putBoolean("showAddToSchedule", false);

                String type = "EventDetails";
                launchDetailsActivity(bundle, type);
                // note not closing view! stay here!
            }
        });
    }

    private void goToEditScreen() {
        Bundle bundle = new Bundle();
        // Passes the note's _id under RECORD_ID, the same key this screen reads.
        bundle.putLong( QMBundleKeys.RECORD_ID, mMyNote.getLong("_id"));
        launchDetailsActivity(bundle, "MyNoteEditDetails");
    }

    /**
     * Deletion calls inactivate on the note; a failure is reported through
     * Globals.showDebugMessage, and the caller still finishes the screen.
     */
    private void deleteMyNote() {
        try {
            mMyNote.inactivate();
        } catch (Exception e) {
            Globals.showDebugMessage(this, "Couldn't delete the note.");
        }

    }

    //  ***   Menu Actions   ***  //

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the edit and delete items handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.note_view_menu, menu);
        return true;
    }

    /**
     * Edit and delete consume the selection and return true; any other item is passed to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.note_edit:
                goToEditScreen();
                break;
            case R.id.note_delete:
                deleteMyNote();
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    //  ***   Lifecycle Methods   ***  //

    @Override
    protected void onDestroy() {
        // Both model objects are invalidated before the base class is destroyed; either may be
        // null if binding never ran.
        if (mEvent != null) {
            mEvent.invalidate();
        }
        if (mMyNote != null) {
            mMyNote.invalidate();
        }

        super.onDestroy();
    }


    //  ***   Header Button Actions   ***  //

    @Override
    public void setRightMiddleBarButton(Context c, String title) {
        // go to edit note activity
        goToEditScreen();
    }

    @Override
    // not used
    public void setCenterMiddleBarButton(Context c, String title) {}

    @Override
    // not used
    public void setLeftMiddleBarButton(Context c, String title) {}

}
