/*
 * Opens the universal search with the search key from the sponsors screen and checks each of its
 * three scopes in turn: events, speakers and attendees. In each scope a typed query fills the
 * list, and a tap on the first row must start a detail screen. That screen's intent carries a
 * detail key and the record's identifier. Switching scope changes the search box hint and drops
 * the previous scope's results.
 */
package com.dralatix.conference.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.ExhibitionTestCase;
import com.dralatix.conference.sponsor.SponsorsActivity;

import org.junit.Test;

public class UniversalSearchActivityTest extends ExhibitionTestCase {

	@Test
	public void theSearchKeyOpensTheUniversalSearchOfEventsSpeakersAndAttendees() throws Exception {
		SponsorsActivity sponsors = openFromHome(SponsorsActivity.class);
		pressSearchKey(sponsors);
		Intent started = shadowOf(sponsors).getNextStartedActivity();
		// Only the component class name is compared, so the intent is checked before follow
		// launches the search screen from it.
		assertEquals(UniversalSearchActivity.class.getName(), started.getComponent().getClassName());
		UniversalSearchActivity search = follow(started);
		EditText box = (EditText) search.findViewById(R.id.searchEditText);
		assertEquals("Search Events", box.getHint().toString());

		ListView events = typeSearch(search, "Keynote", 3);
		assertEquals("Opening Keynote: The Future of Financial Information", text(row(events, 0), R.id.eventRowTitle));
		tap(events, 0);
		Intent event = shadowOf(search).getNextStartedActivity();
		assertEquals("EventDetails", event.getStringExtra("detail_key"));
		assertEquals("E2", event.getStringExtra("eventId"));
		// The default passed here is true, so the assertion only passes when the extra was
		// explicitly set to false, not when it is absent.
		assertFalse(event.getBooleanExtra("showAddToSchedule", true));

		chooseScope(search, "Speakers");
		assertEquals("Search Speakers", box.getHint().toString());
		// The adapter must be null right after the scope switch, so event rows cannot linger under
		// the speakers scope before a new query runs.
		assertNull(((ListView) search.findViewById(R.id.searchListView)).getAdapter());
		ListView speakers = typeSearch(search, "Chen", 1);
		assertEquals("Robert Chen", text(row(speakers, 0), R.id.speakerRowName));
		tap(speakers, 0);
		Intent speaker = shadowOf(search).getNextStartedActivity();
		assertEquals("SpeakerDetails", speaker.getStringExtra("detail_key"));
		// A default of -1 makes a missing ID extra fail the check instead of matching by accident.
		assertEquals(1, speaker.getLongExtra("ID", -1));

		chooseScope(search, "Attendees");
		ListView attendees = typeSearch(search, "Smith", 1);
		assertEquals("John Smith", text(row(attendees, 0), R.id.attendeeRowName));
		tap(attendees, 0);
		Intent attendee = shadowOf(search).getNextStartedActivity();
		assertEquals("AttendeeDetails", attendee.getStringExtra("detail_key"));
		assertEquals(2, attendee.getLongExtra("ID", -1));
	}
}
