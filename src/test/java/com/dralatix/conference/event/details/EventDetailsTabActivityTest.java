/*
 * Drives the event details screen through its header text, its tabs, its bottom-bar buttons and
 * its add and remove schedule dialog. Each result is checked against the started intents, the user
 * database and the rows that mySchedule() reads back. Every test calls launchApp() first, and the
 * schedule tests also call login(), before the details screen is launched. The static
 * checkSchedule flag is set before every test because a static field keeps its value from one test
 * to the next.
 */
package com.dralatix.conference.event.details;

import static com.dralatix.conference.event.EventScreens.eventDetails;
import static com.dralatix.conference.event.EventScreens.id;
import static com.dralatix.conference.event.EventScreens.mySchedule;
import static com.dralatix.conference.event.EventScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.EventDocumentsFragment;
import com.dralatix.conference.event.myschedule.MyScheduleViaWebserviceActivity;
import com.dralatix.conference.speaker.EventSpeakersFragment;
import com.dralatix.conference.survey.EventSurveysFragment;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

public class EventDetailsTabActivityTest extends AppTestCase {

	/**
	 * Title of event E2, expected both in the details header and as a row in the schedules read
	 * back.
	 */
	private static final String KEYNOTE = "Opening Keynote: The Future of Financial Information";

	@Before
	public void scheduleNotFetchedYet() {
		// MyScheduleViaWebserviceActivityTest waits for this flag to drop after a fetch, so each
		// test starts from the raised state.
		MyScheduleViaWebserviceActivity.checkSchedule = true;
	}

	/** Launches a tab's screen with the extras the tab gives it. */
	private static <T extends Activity> T tab(Class<T> type, String title, String eventId) {
		Bundle extras = new Bundle();
		// -1 is no position in Globals.components, unlike the index GalleryTest.gallery() looks
		// up; the tab screens are launched on their own here, not from the home screen.
		extras.putInt("component_index", -1);
		extras.putString("Title", title);
		// RECORD_ID carries the numeric id that EventScreens.id() gives for an event key such as
		// "E2".
		extras.putLong(QMBundleKeys.RECORD_ID, id(eventId));
		return launch(type, extras);
	}

	/** Presses the rightButton and answers Yes to the dialog it shows, whose title must be the given one. */
	private static void pressScheduleButton(EventDetailsTabActivity details, String dialogTitle) {
		details.findViewById(R.id.rightMiddleBarButton).performClick();
		// The dialog is read from Robolectric's latest-dialog record, so the click must be the
		// last thing to have opened one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checking the title keeps an intended Add from passing when the button offered Remove,
		// and the reverse.
		assertEquals(dialogTitle, ((ShadowAlertDialog) Shadow.extract(dialog)).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work started by Yes run before the caller reads mySchedule().
		idle(10);
	}

	@Test
	public void theDetailsShowTheEventAndTheTabsThatHaveRows() throws Exception {
		launchApp();
		EventDetailsTabActivity details = launch(EventDetailsTabActivity.class, eventDetails("E2"));
		assertEquals(KEYNOTE, text(details, R.id.eventDetailsTitle));
		assertEquals("Monday, Jun 25 2012", text(details, R.id.eventDetailsDate));
		assertEquals("9:00 AM - 10:00 AM", text(details, R.id.eventDetailsTime));
		assertEquals("Broadway Ballroom - New York Marriott Marquis", text(details, R.id.eventDetailsLocation));
		// Tabs are looked up by the tags tag0, tag1 and so on, and the loop checks the label on
		// each of the first four.
		ShadowTabHost tabs = shadowOf(details.getTabHost());
		String[] titles = { "Info", "Speakers", "Documents", "Evaluation" };
		for (int i = 0; i < titles.length; i++) {
			View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getSpecByTag("tag" + i))).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.tab_label)).getText().toString());
		}
		// With no tag4 there are exactly four tabs.
		assertNull(tabs.getSpecByTag("tag4"));

		// Each tab is then opened as its own screen for E2 and checked for its content: a line of
		// the info text and the single row in each list.
		assertTrue(text(tab(EventInfoFragment.class, "Info", "E2"), R.id.eventDetailsDescription).contains("Track: Market Data."));
		assertEquals(Arrays.asList("Robert Chen"), texts((ListView) tab(EventSpeakersFragment.class, "Speakers", "E2")
				.findViewById(R.id.listView), R.id.speakerRowName));
		assertEquals(Arrays.asList("Opening Keynote Slides"), texts((ListView) tab(EventDocumentsFragment.class, "Documents", "E2")
				.findViewById(R.id.listView), R.id.documentRowTitle));
		assertEquals(Arrays.asList("Opening Keynote Evaluation"), texts((ListView) tab(EventSurveysFragment.class, "Evaluation", "E2")
				.findViewById(R.id.listView), R.id.surveyRowTitle));
	}

	@Test
	public void notesOpenForTheEventAndTheMapButtonOrTheLocationOpenTheVenueMap() throws Exception {
		launchApp();
		EventDetailsTabActivity details = launch(EventDetailsTabActivity.class, eventDetails("E2"));

		// The center button opens notes for this event, and the intent carries the notes detail
		// key, E2's record id and the screen title.
		details.findViewById(R.id.centerMiddleBarButton).performClick();
		Intent notes = shadowOf(details).getNextStartedActivity();
		assertEquals("MyNotesListing", notes.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals(id("E2"), notes.getLongExtra(QMBundleKeys.RECORD_ID, -1));
		assertEquals("Session Notes", notes.getStringExtra("activity_title"));

		// The left button and a tap on the location both open the same floor-plan PDF under the
		// PDF detail key.
		details.findViewById(R.id.leftMiddleBarButton).performClick();
		Intent venueMap = shadowOf(details).getNextStartedActivity();
		assertEquals("PDFDetails", venueMap.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals("http://127.0.0.1:8765/docs/marriott_floorplan.pdf", venueMap.getStringExtra(QMBundleKeys.PDF_VIEWER_PDF_URL));

		TextView location = (TextView) details.findViewById(R.id.eventDetailsLocation);
		// The location text must carry exactly one UnderlineSpan over its whole length before it
		// is tapped.
		assertEquals(1, ((Spanned) location.getText()).getSpans(0, location.length(), UnderlineSpan.class).length);
		location.performClick();
		Intent eventMap = shadowOf(details).getNextStartedActivity();
		assertEquals("PDFDetails", eventMap.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals("http://127.0.0.1:8765/docs/marriott_floorplan.pdf", eventMap.getStringExtra(QMBundleKeys.PDF_VIEWER_PDF_URL));
	}

	@Test
	public void anEventAddedThenRemovedComesAndGoesInMySchedule() throws Exception {
		launchApp();
		// This attendee's schedule already holds the reference-data panel, which is the only event
		// left after the keynote is removed again.
		login("john.smith@example.com", "data2012");
		EventDetailsTabActivity details = launch(EventDetailsTabActivity.class, eventDetails("E2"));

		pressScheduleButton(details, "Add to Schedule");
		// The added keynote shows under the Monday header alongside the panel already there.
		assertEquals(Arrays.asList("Monday June 25", KEYNOTE, "Panel: Reference Data Management"), mySchedule());

		// The same button now shows a Remove dialog, so its title follows whether the event is in
		// the schedule.
		pressScheduleButton(details, "Remove from Schedule");
		assertEquals(Arrays.asList("Monday June 25", "Panel: Reference Data Management"), mySchedule());
	}

	@Test
	public void anEventOfTheServersScheduleShowsRemoveAndRemovingDeletesItsLink() throws Exception {
		launchApp();
		login("jane.doe@example.com", "fis2012");
		// Fetches the server's schedule first, so E5 and its link rows are stored locally before
		// the details screen is opened and offers Remove.
		mySchedule();
		EventDetailsTabActivity details = launch(EventDetailsTabActivity.class, eventDetails("E5"));

		pressScheduleButton(details, "Remove from Schedule");
		// Sorting by id fixes the expected order; after the removal only AEL1 and AEL3 remain.
		Cursor links = Database.getInstance(Globals.context, Database.USER_DB_NAME)
				.runQuery("SELECT attendeeEventLinkId FROM AttendeeEventLinks ORDER BY attendeeEventLinkId");
		assertEquals(2, links.getCount());
		links.moveToFirst();
		assertEquals("AEL1", links.getString(0));
		links.moveToNext();
		assertEquals("AEL3", links.getString(0));
		links.close();
		// E5 is gone from the screen as well, while the other events keep their day headers.
		assertEquals(Arrays.asList("Monday June 25", KEYNOTE, "Tuesday June 26", "Keynote: Big Data in Capital Markets"), mySchedule());
	}
}
