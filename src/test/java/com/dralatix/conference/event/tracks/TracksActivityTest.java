/*
 * Walks from the track list to one track's events, grouped under day headers, and on to an event's
 * details. At each step it checks the detail key and the id that the tap puts in the started
 * intent.
 */
package com.dralatix.conference.event.tracks;

import static com.dralatix.conference.event.EventScreens.home;
import static com.dralatix.conference.event.EventScreens.id;
import static com.dralatix.conference.event.EventScreens.rows;
import static com.dralatix.conference.event.EventScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;

import java.util.Arrays;

import org.junit.Test;

public class TracksActivityTest extends AppTestCase {

	@Test
	public void aTrackOpensItsEventsByDayAndAnEventOpensItsDetails() throws Exception {
		launchApp();
		TracksActivity tracks = launch(TracksActivity.class, home(TracksActivity.class));
		ListView list = (ListView) tracks.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Market Data", "Reference Data", "Regulation", "Networking"), rows(list));
		// Subtitle of row 1, the second track.
		assertEquals("Instrument, entity and pricing reference data management", texts(list, R.id.listSubtitleRowSubtitle).get(1));

		// Row 1 is the second track, whose key T2 goes in EVENT_TRACKS_TRACK.
		tap(list, 1);
		Intent started = shadowOf(tracks).getNextStartedActivity();
		assertEquals("TracksDetails", started.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals("T2", started.getStringExtra(QMBundleKeys.EVENT_TRACKS_TRACK));

		TrackEventsListActivity track = follow(started);
		ListView events = (ListView) track.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Monday June 25", "Panel: Reference Data Management", "Tuesday June 26",
				"Workshop: Data Governance in Practice", "Wednesday June 27", "Roundtable: Enterprise Data Strategy"), rows(events));
		// Row 3 counts the headers before it: 0 Monday, 1 the panel, 2 Tuesday, 3 the workshop,
		// which is event E8.
		tap(events, 3);
		Intent details = shadowOf(track).getNextStartedActivity();
		assertEquals("EventDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals(id("E8"), details.getLongExtra(QMBundleKeys.RECORD_ID, -1));
	}
}
