/*
 * Checks the More screen and the screens that only hand over to another app. openMore taps the
 * More button on home and follows the started intent, and tap finds a row by title, clicks it and
 * returns the intent it started. handedOver follows an intent to a screen that must finish at
 * once, and returns the intent that screen started. logIn fills in and submits the login screen
 * and is also used by ApplicationStartTest. The tests cover row order and indexes, an item that
 * needs a login, web pages, and share, mail and browser hand-overs.
 */
package com.dralatix.generic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.infobooth.InfoBoothsActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMListItem;
import com.dralatix.server.ConferenceServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The More screen of the home page and the screens that only hand over to another app. */
public class GenericListActivityTest extends AppTestCase {

	/** Taps More on the home screen: the generic list of the More component. */
	public static GenericListActivity openMore() throws Exception {
		ApplicationStart home = launchApp();
		// The home screen's buttons are tagged with their component index, so findViewWithTag on
		// the pager finds the More button by that number.
		home.findViewById(R.id.horizontalPager).findViewWithTag(moreIndex()).performClick();
		return follow(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Returns the first component titled More, or throws an AssertionError when the configuration
	 * has none.
	 */
	static int moreIndex() {
		for (int i = 0; i < Globals.components.size(); i++) {
			if (Globals.components.get(i).title.equals("More")) {
				return i;
			}
		}
		throw new AssertionError("no More component");
	}

	/** Taps the More row of that title; returns the intent the tap started. */
	public static Intent tap(GenericListActivity more, String title) {
		ListView list = (ListView) more.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are QMListItem objects, matched by exact title. The first match is
			// clicked, and its position is passed as both the position and the id.
			if (((QMListItem) list.getAdapter().getItem(i)).title.equals(title)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return shadowOf(more).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Logs in on the login screen an intent of the app started, as the user does; returns that screen. */
	public static LoginActivity logIn(Intent loginIntent, String user, String password) throws Exception {
		// The server must run before the credentials are submitted to it.
		ConferenceServer.start();
		LoginActivity login = follow(loginIntent);
		((EditText) login.findViewById(R.id.loginUsername)).setText(user);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.loginLoginButton).performClick();
		// The login screen finishes only after the login is accepted, so waiting on isFinishing
		// waits for the server's reply.
		waitFor(() -> login.isFinishing());
		return login;
	}

	/** Follows the intent to its screen and returns the intent that screen started. */
	static Intent handedOver(Intent intent) throws Exception {
		Activity screen = follow(intent);
		// A pass-through screen must finish as soon as it is created. Its started intent is the
		// hand-over being checked.
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void moreListsItsItemsAndATapStartsTheItemWithItsIndexes() throws Exception {
		GenericListActivity more = openMore();
		ListView list = (ListView) more.findViewById(R.id.listView);
		// Eleven rows, with About first and Info Booth at index 10.
		assertEquals(11, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.generic_text);
		assertEquals("About FIS 2012", first.getText().toString());
		assertEquals(View.VISIBLE, first.getVisibility());

		Intent started = tap(more, "Info Booth");
		assertEquals(InfoBoothsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(moreIndex(), started.getIntExtra("component_index", -1));
		// Both indexes travel in the intent: the More component's index and the row's position in
		// its list.
		assertEquals(10, started.getIntExtra("list_item_index", -1));
	}

	@Test
	public void anItemThatRequiresLoginIsStartedAfterTheLogin() throws Exception {
		GenericListActivity more = openMore();
		// This changes the shared static configuration for item 10, which is Info Booth, so the
		// same tap now demands a login first.
		Globals.components.get(moreIndex()).listItems.get(10).requireLogin = true;

		Intent login = tap(more, "Info Booth");
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity screen = logIn(login, "jane.doe@example.com", "fis2012");
		// The login result is delivered back to More, which must then start the item it held back.
		shadowOf(more).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Intent started = shadowOf(more).getNextStartedActivity();
		assertEquals(InfoBoothsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(10, started.getIntExtra("list_item_index", -1));
	}

	@Test
	public void literalPagesShowInTheWebViewOrTheDeviceBrowser() throws Exception {
		GenericListActivity more = openMore();
		QMWebActivity about = follow(tap(more, "About FIS 2012"));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) about.findViewById(R.id.qmWebViewWebView))
				.getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("About FIS 2012"));
		assertEquals("About FIS 2012", ((TextView) about.findViewById(R.id.titleTextView)).getText().toString());

		QMWebActivity travel = follow(tap(more, "Travel Guide"));
		// The travel guide loads a server URL instead of literal HTML, and the page is then
		// fetched over HTTP to confirm the server answers 200 with travel content.
		String travelUrl = shadowOf((WebView) travel.findViewById(R.id.qmWebViewWebView)).getLastLoadedUrl();
		assertEquals(ConferenceServer.BASE_URL + "/travel", travelUrl);
		ConferenceServer.start();
		HttpURLConnection travelPage = (HttpURLConnection) new URL(travelUrl).openConnection();
		assertEquals(200, travelPage.getResponseCode());
		assertTrue(new String(travelPage.getInputStream().readAllBytes(), "UTF-8").contains("Travel"));

		Intent browser = handedOver(tap(more, "Conference Website"));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(ConferenceServer.BASE_URL + "/fis2012", browser.getDataString());
	}

	@Test
	public void facebookTellAFriendAndFeedbackHandOverToTheBrowserAndTheMailApp() throws Exception {
		GenericListActivity more = openMore();
		Intent facebook = handedOver(tap(more, "Facebook"));
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(ConferenceServer.BASE_URL + "/facebook", facebook.getDataString());

		// Share and feedback go through a chooser, so the send intent is unwrapped from
		// EXTRA_INTENT.
		Intent share = handedOver(tap(more, "Tell a Friend")).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Join me at FIS 2012", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ConferenceServer.BASE_URL + "/fis2012"));

		Intent feedback = handedOver(tap(more, "Feedback")).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertArrayEquals(new String[] { "feedback@fis2012.example.com" }, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("FIS 2012 app feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
