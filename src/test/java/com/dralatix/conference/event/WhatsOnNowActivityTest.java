/*
 * Tests the what's-on-now screen by rewriting the dates and times of chosen events in the
 * conference database before the screen reads them. The second test keeps an ActivityController so
 * the activity can be paused and resumed after the data changes, which shows the list is reloaded
 * on resume.
 */
package com.dralatix.conference.event;

import static com.dralatix.conference.event.EventScreens.home;
import static com.dralatix.conference.event.EventScreens.rows;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screen reads the device clock (System.currentTimeMillis in Event.getEventsWhatsOnNow), which Robolectric
 * does not control for app code: the test sets the events' times around the real "now" in the app's fresh database.
 */
public class WhatsOnNowActivityTest extends AppTestCase {

	private static void schedule(String eventId, long start, long end) throws Exception {
		ContentValues times = new ContentValues();
		// The date is today formatted from the same seconds clock, so the events count as today's.
		times.put("eventDate", DateTimeExtensions.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd"));
		times.put("startTime", start);
		times.put("endTime", end);
		Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME).update("Events", times, "eventId='" + eventId + "'", null);
	}

	@Test
	public void itListsTodaysEventsRunningInTheNextSixtyMinutes() throws Exception {
		launchApp();
		// In seconds from now, E3 runs -1800 to +1800 and E4 +1800 to +5400, so both touch the
		// next sixty minutes. E5 starts at +5400, past the hour, and E6 ended an hour ago.
		long now = System.currentTimeMillis() / 1000;
		schedule("E3", now - 1800, now + 1800);
		schedule("E4", now + 1800, now + 5400);
		schedule("E5", now + 5400, now + 9000);
		schedule("E6", now - 7200, now - 3600);

		WhatsOnNowActivity whatsOn = launch(WhatsOnNowActivity.class, home(WhatsOnNowActivity.class));
		ListView list = (ListView) whatsOn.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("Panel: Reference Data Management", "Networking Lunch"), rows(list));
	}

	@Test
	public void withNothingOnItShowsItsEmptyBackgroundAndResumedWhenEventsAreOnItListsThem() throws Exception {
		launchApp();
		// setup takes the activity through create, start and resume, and the kept controller
		// allows the pause and resume below.
		ActivityController<WhatsOnNowActivity> controller = Robolectric.buildActivity(WhatsOnNowActivity.class,
				new Intent(Globals.context, WhatsOnNowActivity.class).putExtras(home(WhatsOnNowActivity.class))).setup();
		WhatsOnNowActivity whatsOn = controller.get();
		ListView list = (ListView) whatsOn.findViewById(R.id.listView);

		// Nothing is scheduled around now, so the list is hidden and the layout shows the
		// bg_whats_on colour.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(whatsOn.getResources().getColor(R.drawable.bg_whats_on),
				((ColorDrawable) whatsOn.findViewById(R.id.layout).getBackground()).getColor());

		long now = System.currentTimeMillis() / 1000;
		schedule("E3", now - 1800, now + 1800);
		// After pause and resume, the screen finds E3 and shows the list on a white background.
		controller.pause().resume();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("Panel: Reference Data Management"), rows(list));
		assertEquals(Color.WHITE, ((ColorDrawable) whatsOn.findViewById(R.id.layout).getBackground()).getColor());
	}
}
