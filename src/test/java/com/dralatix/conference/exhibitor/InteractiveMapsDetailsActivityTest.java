package com.dralatix.conference.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.ExhibitionTestCase;
import com.dralatix.conference.exhibitor.details.ExhibitorDetailsActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InteractiveMapsDetailsActivityTest extends ExhibitionTestCase {

	/**
	 * Path of a file the map download writes, under the application's files directory.
	 */
	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	/**
	 * Opens the map screen directly; booth may be null, as in the link test.
	 */
	private static InteractiveMapsDetailsActivity openMap(String booth) {
		Bundle extras = new Bundle();
		extras.putString("detail_key", "InteractiveMapDetails");
		extras.putString("exhibitor_booth", booth);
		return launch(InteractiveMapsDetailsActivity.class, extras);
	}

	@Test
	public void theHomeScreenFetchesTheMapAndAnExhibitorsMapButtonShowsItAtTheBooth() throws Exception {
		ConferenceServer.start();
		ExhibitorsActivityWithLogo exhibitors = openFromHome(ExhibitorsActivityWithLogo.class);
		// Opening the home screen starts the download, and the flag drops once it is done.
		waitFor(() -> !Globals.DOWNLOAD_NEW_INTERACTIVE_MAP);
		assertTrue(file("map.html").exists());

		ListView list = (ListView) exhibitors.findViewById(R.id.listView);
		// Row 4: 0 Consulting, 1 D21, 2 D22, 3 the Market Data header, 4 booth B12.
		tap(list, 4);
		ExhibitorDetailsActivity marketGrid = follow(shadowOf(exhibitors).getNextStartedActivity());
		marketGrid.findViewById(R.id.rightMiddleBarButton).performClick();
		InteractiveMapsDetailsActivity map = follow(shadowOf(marketGrid).getNextStartedActivity());

		WebView web = (WebView) map.findViewById(R.id.qmWebViewWebView);
		assertEquals("file://" + file("map.html").getPath(), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The shadow WebView does not run the page, so the test calls onPageFinished itself, and
		// the scroll request is only checked after that.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		idle(10);
		// The booth is lower-cased for the element id, so B12 becomes 'b12'.
		assertEquals("javascript:scrollToElement('b12');", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aMissingMapIsDownloadedWithAHotspotPerExhibitorBooth() throws Exception {
		ConferenceServer.start();
		InteractiveMapsDetailsActivity map = openMap("C03");
		// With no map file present the screen starts the download itself, and the "Map Loaded"
		// toast marks its end.
		waitFor(() -> "Map Loaded".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(320, BitmapFactory.decodeFile(file("imageMap.png").getPath()).getWidth());
		String html = new String(Files.readAllBytes(file("map.html").toPath()), "UTF-8");
		assertTrue(html.contains("function scrollToElement(id)"));
		assertTrue(html.contains("<img src=\"imageMap.png\""));
		for (String booth : new String[] { "B12", "B14", "C03", "C07", "D21", "D22" }) {
			assertTrue(booth, html.contains("id=\"" + booth.toLowerCase() + "\" href=\"booth://" + booth + "\""));
		}
		// One hotspot's position and size in pixels, as written into its style.
		assertTrue(html.contains("style=\"left:90px;top:270px;width:60px;height:60px\""));
		assertFalse(Globals.DOWNLOAD_NEW_INTERACTIVE_MAP);
		WebView web = (WebView) map.findViewById(R.id.qmWebViewWebView);
		assertEquals("file://" + file("map.html").getPath(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aBoothLinkOpensThatBoothsExhibitorAndAnEmptyBoothSaysSo() throws Exception {
		ConferenceServer.start();
		InteractiveMapsDetailsActivity map = openMap(null);
		waitFor(() -> "Map Loaded".equals(ShadowToast.getTextOfLatestToast()));
		WebView web = (WebView) map.findViewById(R.id.qmWebViewWebView);

		// A true return means the WebView does not follow the link; the screen opens the exhibitor
		// in booth C07, ID 4, instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "booth://C07"));
		Intent exhibitor = shadowOf(map).getNextStartedActivity();
		assertEquals("ExhibitorDetails", exhibitor.getStringExtra("detail_key"));
		assertEquals(4, exhibitor.getLongExtra("ID", -1));

		// A booth with no exhibitor only shows a toast and starts nothing.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "booth://Z99");
		assertEquals("no exhibitor in this booth", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void whenADataUpdateLeavesNoMapTheMapScreenSaysSoAndCloses() throws Exception {
		ConferenceServer.start();
		openFromHome(ExhibitorsActivityWithLogo.class);
		waitFor(() -> !Globals.DOWNLOAD_NEW_INTERACTIVE_MAP);
		// Emptying Maps and raising the flag again sets up a data update that left no map.
		assertTrue(Database.clearTable("Maps", Globals.DB_LOCATION + Database.CONFERENCE_DB_NAME));
		Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = true;

		InteractiveMapsDetailsActivity map = openMap("B12");
		assertEquals("No Map to load. Check back later after an update.", ShadowToast.getTextOfLatestToast());
		// The screen finishes itself right after the toast.
		assertTrue(map.isFinishing());
	}
}
