/*
 * Tests personal notes. notes builds the notes list either as the home component or as one event's
 * listing, rows renders the list's texts with section headers, and newNote opens the editor from a
 * list's add button. The tests add, view, edit, delete and export notes and check the
 * unsaved-changes dialog. Lists are built through ActivityController so rows can cycle pause and
 * resume, which makes the list reload what the editors saved before its texts are read.
 */
package com.dralatix.conference.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.mynotes.details.MyNotesDetailsEditActivity;
import com.dralatix.conference.mynotes.details.MyNotesDetailsViewActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MyNotesTest extends AppTestCase {

	/**
	 * Title of event E2. It appears as that event's section header and in the export subject.
	 */
	private static final String KEYNOTE = "Opening Keynote: The Future of Financial Information";

	/** My Notes from the home screen, or an event's notes as "MyNotesListing" with the event's _id. */
	private static ActivityController<MyNotesWithHeadersActivity> notes(String eventId) {
		launchApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNotesWithHeadersActivity.class);
		if (eventId == null) {
			for (int i = 0; i < Globals.components.size(); i++) {
				if (Globals.components.get(i).className.equals(MyNotesWithHeadersActivity.class.getName())) {
					intent.putExtra("component_index", i);
				}
			}
		} else {
			intent.putExtra("detail_key", "MyNotesListing").putExtra("ID", new Event(eventId).getLong("_id"));
		}
		return Robolectric.buildActivity(MyNotesWithHeadersActivity.class, intent).setup();
	}

	/** The texts of the list's rows, headers included, one per line. */
	private static String rows(ActivityController<MyNotesWithHeadersActivity> notes) {
		notes.pause().resume();
		ListView list = (ListView) notes.get().findViewById(R.id.listView);
		shadowOf(list).populateItems();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView text = (TextView) row.findViewById(row.findViewById(R.id.headerTextView) != null ? R.id.headerTextView : R.id.myNotesTextView);
			texts.append(text.getText()).append('\n');
		}
		return texts.toString();
	}

	/**
	 * Returns the editor with the text typed but not saved; callers either save or leave.
	 */
	private static MyNotesDetailsEditActivity newNote(Activity list, String text) throws Exception {
		list.findViewById(R.id.rightMiddleBarButton).performClick();
		MyNotesDetailsEditActivity edit = follow(shadowOf(list).getNextStartedActivity());
		((TextView) edit.findViewById(R.id.myNoteText)).setText(text);
		return edit;
	}

	@Test
	public void aGeneralNoteIsAddedShownEditedAndDeleted() throws Exception {
		ActivityController<MyNotesWithHeadersActivity> notes = notes(null);
		// With no notes the empty view is shown.
		assertEquals(View.VISIBLE, notes.get().findViewById(R.id.empty).getVisibility());

		MyNotesDetailsEditActivity edit = newNote(notes.get(), "Ask about LEI timelines");
		// A note started from the home list is a general note.
		assertEquals("General Note", text(edit, R.id.headerTextView));
		edit.findViewById(R.id.rightMiddleBarButton).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("General\nAsk about LEI timelines\n", rows(notes));

		shadowOf((ListView) notes.get().findViewById(R.id.listView)).clickFirstItemContainingText("Ask about LEI");
		Intent shown = shadowOf(notes.get()).getNextStartedActivity();
		// Built through a controller so the view can be paused and resumed after the edit.
		ActivityController<MyNotesDetailsViewActivity> view = Robolectric.buildActivity(MyNotesDetailsViewActivity.class, shown).setup();
		assertEquals("General Note", text(view.get(), R.id.headerTextView));
		assertEquals("Ask about LEI timelines", text(view.get(), R.id.myNoteText));

		view.get().findViewById(R.id.rightMiddleBarButton).performClick();
		edit = follow(shadowOf(view.get()).getNextStartedActivity());
		assertEquals("Ask about LEI timelines", text(edit, R.id.myNoteText));
		((TextView) edit.findViewById(R.id.myNoteText)).setText("Ask about LEI timelines and fees");
		edit.findViewById(R.id.rightMiddleBarButton).performClick();
		// Cycling the view makes it reload the edited note.
		view.pause().resume();
		assertEquals("Ask about LEI timelines and fees", text(view.get(), R.id.myNoteText));

		// Deleting from the menu finishes the view and leaves the list and the model count empty.
		shadowOf(view.get()).clickMenuItem(R.id.note_delete);
		assertTrue(view.get().isFinishing());
		rows(notes);
		assertEquals(View.VISIBLE, notes.get().findViewById(R.id.empty).getVisibility());
		assertEquals(0, MyNote.getMyNotesList().getCount());
	}

	@Test
	public void aSessionNoteIsShownUnderItsSessionAndExportedWithItsText() throws Exception {
		ActivityController<MyNotesWithHeadersActivity> keynote = notes("E2");
		MyNotesDetailsEditActivity edit = newNote(keynote.get(), "Slides on the LEI roadmap");
		assertEquals(KEYNOTE, text(edit, R.id.headerTextView));
		edit.findViewById(R.id.rightMiddleBarButton).performClick();
		// A note made from an event listing appears under that event's title header.
		assertEquals(KEYNOTE + "\nSlides on the LEI roadmap\n", rows(keynote));

		// The export button starts a chooser that wraps an ACTION_SEND intent, read back through
		// EXTRA_INTENT.
		keynote.get().findViewById(R.id.centerMiddleBarButton).performClick();
		Intent chooser = shadowOf(keynote.get()).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("My FIS 2012 notes - " + KEYNOTE, email.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(KEYNOTE + "\n") && body.contains("Note: Slides on the LEI roadmap"));

		ActivityController<MyNotesWithHeadersActivity> all = notes(null);
		newNote(all.get(), "Book dinner").findViewById(R.id.rightMiddleBarButton).performClick();
		// The full list shows the General section before the session sections.
		assertEquals("General\nBook dinner\n" + KEYNOTE + "\nSlides on the LEI roadmap\n", rows(all));
	}

	@Test
	public void leavingANoteWithUnsavedChangesAsksFirst() throws Exception {
		ActivityController<MyNotesWithHeadersActivity> notes = notes("E2");
		MyNotesDetailsEditActivity edit = newNote(notes.get(), "Keep this");
		// Back with unsaved text raises the unsaved-changes dialog instead of leaving.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog unsaved = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unsaved Changes", shadowOf(unsaved).getTitle().toString());
		unsaved.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Save now
		// Runs the work the dialog click posted before finishing is checked.
		idle(0);
		assertTrue(edit.isFinishing());
		assertEquals(KEYNOTE + "\nKeep this\n", rows(notes));

		edit = newNote(notes.get(), "Drop this");
		// The left bar button asks first. Discarding then leads to the home screen with extras.
		edit.findViewById(R.id.leftBarButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Discard
		idle(0);
		Intent home = shadowOf(edit).getNextStartedActivity();
		assertEquals(ApplicationStart.class.getName(), home.getComponent().getClassName());
		assertNotNull(home.getExtras());

		edit = newNote(notes.get(), "Drop this too");
		// The event icon also asks first. After discarding, it opens details of event E2.
		edit.findViewById(R.id.noteEventImageView).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent session = shadowOf(edit).getNextStartedActivity();
		assertEquals("EventDetails", session.getStringExtra("detail_key"));
		assertEquals(new Event("E2").getLong("_id"), session.getLongExtra("ID", -1));
		// Discarded notes are never saved, so only the first note remains.
		assertEquals(KEYNOTE + "\nKeep this\n", rows(notes));
	}
}
