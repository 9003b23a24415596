/*
 * Checks the My Schedule screen, which fetches the logged-in attendee's schedule through the
 * getMySchedule web call. The tests cover what the call sends, how rows are grouped under date
 * headers, that the next user after a logout gets their own list, and that an unknown token gives
 * an empty list. The static checkSchedule flag is raised before each test. The tests wait for it
 * to drop after a fetch and expect it to stay raised after a refused one.
 */
package com.dralatix.conference.event.myschedule;

import static com.dralatix.conference.event.EventScreens.home;
import static com.dralatix.conference.event.EventScreens.id;
import static com.dralatix.conference.event.EventScreens.mySchedule;
import static com.dralatix.conference.event.EventScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.SettingsActivity;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyScheduleViaWebserviceActivityTest extends AppTestCase {

	@Before
	public void scheduleNotFetchedYet() {
		MyScheduleViaWebserviceActivity.checkSchedule = true;
	}

	@Test
	public void itListsTheServersScheduleOfTheAttendeeByDateAndATapOpensTheEvent() throws Exception {
		launchApp();
		login("jane.doe@example.com", "fis2012");
		MyScheduleViaWebserviceActivity schedule = launch(MyScheduleViaWebserviceActivity.class, home(MyScheduleViaWebserviceActivity.class));
		// Waits until the flag drops, then idles so the list can be filled.
		waitFor(() -> !MyScheduleViaWebserviceActivity.checkSchedule);
		idle(10);

		List<JSONObject> calls = ConferenceServer.start().requests("getMySchedule");
		// The last getMySchedule request is the one this screen made: params[0] is the stored
		// token and params[1] is "default".
		JSONObject call = calls.get(calls.size() - 1);
		assertEquals(User.getUserAuthenticationToken(), call.getJSONArray("params").getString(0));
		assertEquals("default", call.getJSONArray("params").getString(1));
		ListView list = (ListView) schedule.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Monday June 25", "Opening Keynote: The Future of Financial Information", "Low-Latency Market Data",
				"Tuesday June 26", "Keynote: Big Data in Capital Markets"), rows(list));

		// Position 2 counts the Monday header: 0 is the header, 1 the keynote, 2 the market-data
		// session, which is event E5.
		tap(list, 2);
		Intent details = shadowOf(schedule).getNextStartedActivity();
		assertEquals("EventDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals(id("E5"), details.getLongExtra(QMBundleKeys.RECORD_ID, -1));
	}

	@Test
	public void afterALogoutInSettingsTheNextUserGetsTheirOwnScheduleFromTheServer() throws Exception {
		launchApp();
		login("john.smith@example.com", "data2012");
		assertEquals(Arrays.asList("Monday June 25", "Panel: Reference Data Management"), mySchedule());
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.DETAIL_KEY, "SettingsDetails");
		// Here the settings screen's right button followed by Yes is the logout, and idle(100)
		// lets it finish before the next login.
		launch(SettingsActivity.class, extras).findViewById(R.id.rightMiddleBarButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);

		login("jane.doe@example.com", "fis2012");
		// The second attendee's rows are expected, not the first attendee's, so nothing from the
		// earlier fetch is kept.
		assertEquals(Arrays.asList("Monday June 25", "Opening Keynote: The Future of Financial Information", "Low-Latency Market Data",
				"Tuesday June 26", "Keynote: Big Data in Capital Markets"), mySchedule());
	}

	@Test
	public void aTokenTheServerDoesNotKnowGetsAnErrorAndNoSchedule() throws Exception {
		launchApp();
		login("jane.doe@example.com", "fis2012");
		// A token the test server does not know.
		User.setUserAuthenticationToken("expired");

		assertTrue(mySchedule().isEmpty());
		// The flag stays raised, as it was before any fetch.
		assertTrue(MyScheduleViaWebserviceActivity.checkSchedule);
	}
}
