/*
 * Checks the game check-in feature against a ConferenceServer started in the test. After logging
 * in, the test finds GameOnTabActivity's position in Globals.components, launches it with that
 * index, and reads each tab's label and content intent from the shadow tab host. The leaderboard
 * intent must open a web page for attendee A1. The check-in intent is driven through checkIn,
 * which types a code, clicks and returns the toast text. The server score is read before the first
 * check-in, so the award and the unchanged score after a repeat or invalid code can both be
 * compared with it.
 */
package com.dralatix.conference.gameon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class GameOnTest extends AppTestCase {

	/**
	 * Returns the text of the toast this click raises. The toast shadow is reset first so that
	 * waitFor only stops on a new toast, not one left by an earlier call.
	 */
	private static String checkIn(GameOnCheckInTabFragment1 screen, String code) throws Exception {
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.gameCodeEditText)).setText(code);
		screen.findViewById(R.id.checkinButton).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The button being enabled again shows the request has finished, so another check-in can
		// follow.
		assertTrue(screen.findViewById(R.id.checkinButton).isEnabled());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theCheckInTabSendsTheCodeAndTheLeaderboardTabShowsTheAttendeesPage() throws Exception {
		ConferenceServer server = ConferenceServer.start();
		launchApp();
		login("jane.doe@example.com", "fis2012");
		Bundle extras = new Bundle();
		// The loop does not stop at a match, so if the class appeared twice the last index would
		// be used.
		for (int i = 0; i < Globals.components.size(); i++) {
			if (GameOnTabActivity.class.getName().equals(Globals.components.get(i).className)) {
				extras.putInt("component_index", i);
			}
		}
		GameOnTabActivity game = launch(GameOnTabActivity.class, extras);
		ShadowTabHost host = shadowOf(game.getTabHost());
		String[] labels = new String[2];
		Intent[] tabs = new Intent[2];
		// The tabs are tagged "tag0" and "tag1": index 0 is check-in and index 1 is the
		// leaderboard.
		for (int i = 0; i < 2; i++) {
			labels[i] = ((TextView) shadowOf(host.getSpecByTag("tag" + i)).getIndicatorAsView().findViewById(R.id.tab_label))
					.getText().toString();
			tabs[i] = shadowOf(host.getSpecByTag("tag" + i)).getContentAsIntent();
		}
		assertEquals("Check In", labels[0]);
		assertEquals("Leaderboard", labels[1]);

		QMWebActivity leaderboard = follow(tabs[1]);
		assertEquals(ConferenceServer.BASE_URL + "/gameon/leaderboard/A1",
				shadowOf((WebView) leaderboard.findViewById(R.id.qmWebViewWebView)).getLastLoadedUrl());

		GameOnCheckInTabFragment1 checkIn = follow(tabs[0]);
		// Read before checking in. For example, if before is 30, the first toast must report 40
		// and the final score must still be 40.
		int before = server.games.score("A1");
		assertEquals("Checked in at the Opening Keynote: +10 points. Your score: " + (before + 10) + " points.",
				checkIn(checkIn, "keynote2012"));
		// A successful check-in clears the code field.
		assertEquals("", ((EditText) checkIn.findViewById(R.id.gameCodeEditText)).getText().toString());
		// The upper-case repeat counts as the same event, so codes match regardless of case and
		// nothing more is awarded.
		assertEquals("You have already checked in at the Opening Keynote. Your score: " + (before + 10) + " points.",
				checkIn(checkIn, "KEYNOTE2012"));
		assertEquals("The event code which you entered is not valid. Please try entering it in again.",
				checkIn(checkIn, "NOPE"));
		assertEquals(before + 10, server.games.score("A1"));
	}
}
