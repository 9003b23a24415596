/*
 * Tests the attendee list, an attendee's details screen and the attendee search, using
 * ExhibitionTestCase helpers such as openFromHome, row, tap and typeSearch. A details screen is
 * reached in one of two ways. openAttendee taps a list row and follows the started intent. details
 * launches the activity directly with the extras a tap would carry. The tests check which contact
 * fields each attendee shows, the email, dial and add-contact intents, the login step before
 * messaging, and the company scope of the search.
 */
package com.dralatix.conference.attendee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.ExhibitionTestCase;
import com.dralatix.conference.attendee.details.AttendeeDetailsWithPhotoActivity;
import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AttendeesActivityTest extends ExhibitionTestCase {

	/** Opens the attendee list from home and taps the attendee with the given name. */
	private static AttendeeDetailsWithPhotoActivity openAttendee(String name) throws Exception {
		AttendeesActivity attendees = openFromHome(AttendeesActivity.class);
		ListView list = (ListView) attendees.findViewById(R.id.listView);
		// Rows are scanned in order and the first whose name matches is tapped, so with duplicate
		// names only the first is opened.
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(text(row(list, i), R.id.attendeeRowName))) {
				tap(list, i);
				Intent details = shadowOf(attendees).getNextStartedActivity();
				// The started intent must carry the AttendeeDetails detail key before it is
				// followed into an activity.
				assertEquals("AttendeeDetails", details.getStringExtra("detail_key"));
				return follow(details);
			}
		}
		// Reached when no row has the name, failing the test instead of returning null.
		throw new AssertionError("no attendee " + name);
	}

	@Test
	public void theListShowsThePublishedAttendeesWithPhotosAndATapShowsTheirDetails() throws Exception {
		// The server is started before the list opens; the photo check below waits on an image
		// loaded from it.
		ConferenceServer.start();
		AttendeesActivity attendees = openFromHome(AttendeesActivity.class);
		ListView list = (ListView) attendees.findViewById(R.id.listView);
		assertEquals(8, list.getCount());
		assertEquals("Jane Doe", text(row(list, 0), R.id.attendeeRowName));
		assertEquals("Global Capital Bank", text(row(list, 0), R.id.attendeeRowCompany));
		waitForServerImage(list, 0, R.id.attendeeRowImage);

		AttendeeDetailsWithPhotoActivity jane = openAttendee("Jane Doe");
		assertEquals("Jane Doe", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsName));
		assertEquals("Global Capital Bank", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsCompany));
		assertEquals("Delegate", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsCategory));
		assertEquals("jane.doe@example.com", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsEmail));

		jane.findViewById(R.id.attendeeDetailsEmail).performClick();
		Intent chooser = shadowOf(jane).getNextStartedActivity();
		// The email click starts a chooser, so the actual send intent is the one wrapped in the
		// chooser's EXTRA_INTENT extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("jane.doe@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		jane.findViewById(R.id.attendeeDetailsPhone).performClick();
		Intent dial = shadowOf(jane).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+1 212 555 0101", dial.getDataString());

		jane.findViewById(R.id.rightMiddleBarButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling after the confirmation gives the app time to start the contact insert intent
		// before it is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent contact = shadowOf(jane).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, contact.getType());
		assertEquals("Jane Doe", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("+1 212 555 0101", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	/** The details of an attendee as a list tap opens them (ID = the row's _id; A1..A8 are rows 1..8). */
	private static AttendeeDetailsWithPhotoActivity details(long id) {
		// Builds the same detail_key and ID extras that a list tap sends, skipping the list
		// itself.
		Bundle extras = new Bundle();
		extras.putString("detail_key", "AttendeeDetails");
		extras.putLong("ID", id);
		return launch(AttendeeDetailsWithPhotoActivity.class, extras);
	}

	@Test
	public void emailPhoneAndMessagingShowOnlyWhereTheAttendeeAllowsThem() throws Exception {
		// Called only for its side effects; the returned list is not used, and each details screen
		// below is launched directly.
		openFromHome(AttendeesActivity.class);

		AttendeeDetailsWithPhotoActivity john = details(2);
		assertEquals("john.smith@example.com", text(john.findViewById(R.id.layout), R.id.attendeeDetailsEmail));
		// John shows his email but not his phone, so the contact insert below has an email extra
		// and no phone extra.
		assertEquals("Privacy settings on", text(john.findViewById(R.id.layout), R.id.attendeeDetailsPhone));
		john.findViewById(R.id.rightMiddleBarButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent contact = shadowOf(john).getNextStartedActivity();
		assertEquals("john.smith@example.com", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertNull(contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		AttendeeDetailsWithPhotoActivity emily = details(3);
		assertEquals("Privacy settings on", text(emily.findViewById(R.id.layout), R.id.attendeeDetailsEmail));
		assertEquals("+1 617 555 0103", text(emily.findViewById(R.id.layout), R.id.attendeeDetailsPhone));
		// Emily hides her email yet can be messaged, while the message button of attendee 4 is
		// disabled.
		assertTrue(emily.findViewById(R.id.attendeeDetailsButtonSendMessage).isEnabled());

		assertFalse(details(4).findViewById(R.id.attendeeDetailsButtonSendMessage).isEnabled());
	}

	@Test
	public void sendMessageAsksToLogInFirstThenOpensTheComposerForThatAttendee() throws Exception {
		AttendeeDetailsWithPhotoActivity jane = openAttendee("Jane Doe");
		jane.findViewById(R.id.attendeeDetailsButtonSendMessage).performClick();
		// With no user logged in, the message button starts the login screen instead of the
		// composer.
		assertEquals("LoginDetails", shadowOf(jane).getNextStartedActivity().getStringExtra("detail_key"));

		login("john.smith@example.com", "data2012");
		jane.findViewById(R.id.attendeeDetailsButtonSendMessage).performClick();
		Intent compose = shadowOf(jane).getNextStartedActivity();
		assertEquals("MessageComposeView", compose.getStringExtra("detail_key"));
		assertEquals("Jane Doe", compose.getStringExtra("to"));
		// The composer gets Jane's name and her attendee id, A1, not a row number.
		assertEquals("A1", compose.getStringExtra("toAttendeeId"));
	}

	@Test
	public void theSearchKeyOpensTheAttendeeSearchWhereTheCompanyScopeFiltersAndATapOpensTheAttendee() throws Exception {
		AttendeesActivity attendees = openFromHome(AttendeesActivity.class);
		pressSearchKey(attendees);
		AttendeeSearchActivity search = follow(shadowOf(attendees).getNextStartedActivity());

		// typeSearch is given the text and the expected row count; six names contain an "o", and
		// Emily Brown is listed first.
		ListView names = typeSearch(search, "o", 6);
		assertEquals("Emily Brown", text(row(names, 0), R.id.attendeeRowName));

		chooseScope(search, "Company");
		// The Company scope changes the hint, and the text typed next is matched against company
		// names.
		assertEquals("Search Companies", ((EditText) search.findViewById(R.id.searchEditText)).getHint().toString());
		ListView companies = typeSearch(search, "Bank", 2);
		assertEquals("Carlos Garcia", text(row(companies, 1), R.id.attendeeRowName));
		tap(companies, 1);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals(AttendeeDetailsWithPhotoActivity.class.getName(), details.getComponent().getClassName());
		// The second Bank result, Carlos Garcia, opens with row id 6, so a search tap passes the
		// same ID extra as a list tap.
		assertEquals(6, details.getLongExtra("ID", -1));
	}
}
