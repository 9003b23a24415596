/*
 * Checks the speakers list and the speaker detail screen. The list must hold six rows, and the
 * first row's name, title, company and photo must be filled in. A tap on that row opens the detail
 * screen, which shows the full profile, a photo, and the speaker's sessions below a header row; a
 * tap on a session opens the event details. A second test blanks one speaker's description in the
 * conference database and expects the no-bio text in its place.
 */
package com.dralatix.conference.speaker;

import static org.junit.Assert.assertEquals;
import static com.dralatix.conference.Home.tapRow;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.conference.speaker.details.SpeakerDetailsActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;

import org.junit.Test;

public class SpeakersActivityTest extends AppTestCase {

	@Test
	public void theSpeakersAreListedWithPhotosAndATapShowsTheSpeakerAndTheSessions() throws Exception {
		SpeakersActivity speakers = Home.tap("Speakers");
		ListView list = (ListView) speakers.findViewById(R.id.listView);
		assertEquals(6, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Robert Chen", text(row, R.id.speakerRowName));
		assertEquals("Chief Data Officer", text(row, R.id.speakerRowTitle));
		assertEquals("Global Capital Bank", text(row, R.id.speakerRowCompany));
		ImageView photo = (ImageView) row.findViewById(R.id.speakerRowImage);
		// The photo check passes only once the image view holds a BitmapDrawable, so waitFor keeps
		// checking until a loaded bitmap has been set.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		Intent details = tapRow(speakers, list, 0);
		assertEquals("SpeakerDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		SpeakerDetailsActivity speaker = follow(details);
		assertEquals("Robert Chen", text(speaker, R.id.speakerDetailsName));
		assertEquals("Chief Data Officer", text(speaker, R.id.speakerDetailsTitle));
		assertEquals("Global Capital Bank", text(speaker, R.id.speakerDetailsCompany));
		assertEquals("robert.chen@example.com", text(speaker, R.id.speakerDetailsEmail));
		assertEquals("Robert leads enterprise data strategy at Global Capital Bank and has 20 years of experience in market data.",
				text(speaker, R.id.speakerDetailsBio));
		ImageView large = (ImageView) speaker.findViewById(R.id.speakerDetailsImage);
		waitFor(() -> large.getDrawable() instanceof BitmapDrawable);

		// his sessions E2, E10, E14 below the details; a tap opens the session
		ListView sessions = (ListView) speaker.findViewById(R.id.speakerEventListView);
		// The sessions list has exactly one header view, so its count minus one gives the number
		// of sessions. Three sessions make a count of 4, and the first session sits at position 1.
		assertEquals(1, sessions.getHeaderViewsCount());
		assertEquals(3, sessions.getCount() - 1);
		assertEquals("Sessions", text(speaker, R.id.headerTextView));
		// The row view is taken before the tap so its title can be compared with the title of the
		// record the started intent points to.
		View session = sessions.getChildAt(1);
		Intent event = tapRow(speaker, sessions, 1);
		assertEquals("com.dralatix.conference.event.details.EventDetailsTabActivity", event.getComponent().getClassName());
		assertEquals("EventDetails", event.getStringExtra(QMBundleKeys.DETAIL_KEY));
		// The event is loaded from the intent's RECORD_ID. The default of -1 means a missing extra
		// yields no matching record, and the eventId check then fails.
		Event opened = new Event(event.getLongExtra(QMBundleKeys.RECORD_ID, -1));
		assertEquals("E2", opened.getString("eventId"));
		assertEquals(opened.getString("title"), text(session, R.id.eventRowTitle));
	}

	@Test
	public void aSpeakerWithoutABioShowsTheNoBioText() throws Exception {
		SpeakersActivity speakers = Home.tap("Speakers");
		// The update runs after the list is shown but before the tap, so it only affects what the
		// detail screen reads. The returned result is closed straight away because only the side
		// effect is needed.
		Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME)
				.runQuery("UPDATE Speakers SET description='' WHERE speakerId='S3'").close();
		ListView list = (ListView) speakers.findViewById(R.id.listView);
		// Row 2 is the speaker whose description was blanked, as the name check below confirms.
		SpeakerDetailsActivity speaker = follow(tapRow(speakers, list, 2));

		assertEquals("David Kim", text(speaker, R.id.speakerDetailsName));
		assertEquals(speaker.getString(R.string.speakerDetails_NoBio), text(speaker, R.id.speakerDetailsBio));
	}
}
