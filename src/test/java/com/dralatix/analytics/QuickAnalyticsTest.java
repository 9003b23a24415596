/*
 * Checks analytics traffic against the backend replacement. Launching the app must open a session
 * carrying the app identifier and platform, and opening the about screen must record its page
 * events. Events reported while both network types read as disconnected must be held back, then
 * reach the server once the network returns.
 */
package com.dralatix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class QuickAnalyticsTest extends AppTestCase {

	/**
	 * Scans every markEvent request received; parameter 4 holds the event name, so params whose
	 * fifth entry is "InfoPageView" match that name.
	 */
	private static boolean recorded(ConferenceServer server, String eventName) {
		List<JSONObject> events = server.requests("markEvent");
		for (JSONObject event : events) {
			JSONArray params = event.optJSONArray("params");
			if (params != null && eventName.equals(params.optString(4))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theSessionAndScreenEventsReachTheServer() throws Exception {
		ConferenceServer server = ConferenceServer.start();
		// Counting first means this launch's session is read at index sessions, whatever the
		// server already holds.
		int sessions = server.requests("startSession").size();
		ApplicationStart home = launchApp();
		waitFor(() -> server.requests("startSession").size() > sessions);
		JSONArray session = server.requests("startSession").get(sessions).getJSONArray("params");
		// Parameter 0 is the app identifier and parameter 5 the platform name.
		assertEquals("fis2012", session.getString(0));
		assertEquals("Android", session.getString(5));

		shadowOf(home).clickMenuItem(R.id.main_about);
		follow(shadowOf(home).getNextStartedActivity());
		// The about screen's event name comes from the configuration's analytics map, so the test
		// follows whatever name is configured for WebView.
		String webView = Globals.analytics.get("WebView");
		waitFor(() -> recorded(server, "InfoPageView") && recorded(server, webView));
	}

	@Test
	public void eventsAreCachedWhileOfflineAndSentLater() throws Exception {
		ConferenceServer server = ConferenceServer.start();
		ApplicationStart home = launchApp();
		// The current network infos are kept so they can be restored after the offline part.
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Marks both Wi-Fi and mobile as disconnected, so the app sees no network at all.
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		QuickAnalytics.reportEvent("OfflineView", "E3");
		// The fixed wait gives the event time to be sent if it were not held back; the assertion
		// then shows it was held.
		Thread.sleep(500);
		assertTrue(!recorded(server, "OfflineView"));

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Reporting a new event online should also send the cached one, so both names must arrive.
		QuickAnalytics.reportEvent("OnlineView", "");
		waitFor(() -> recorded(server, "OnlineView") && recorded(server, "OfflineView"));
	}
}
