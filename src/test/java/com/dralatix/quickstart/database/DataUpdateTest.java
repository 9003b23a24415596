/*
 * End-to-end tests of conference data updates against a local ConferenceServer. In the first test
 * the app launches and finds an update on the server. The test confirms the dialog, then checks
 * database rows, the stored last-update stamp and the news list shown. In the second test the app
 * is pointed at a database name the device lacks, and the test follows the download screen until
 * the file is written. Looper time is advanced with idle, and waitFor polls for background work.
 */
package com.dralatix.quickstart.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.article.ArticlesActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.conference.start.DownloadDatabaseActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;
import com.dralatix.utility.ActivityUtility;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DataUpdateTest extends AppTestCase {

	/**
	 * Component index passed to ArticlesActivity under "component_index" so that it opens the news
	 * list.
	 */
	private static final int NEWS = 11;

	/**
	 * Returns null when no row matches. The cursor is read without moving, so runQuery must return
	 * it on its first row. The id is pasted into the SQL unquoted, so it must not contain a quote.
	 */
	private static String articleTitle(String articleId) {
		Cursor c = Database.getInstance(RuntimeEnvironment.getApplication(), Database.CONFERENCE_DB_NAME)
				.runQuery("SELECT title FROM Articles WHERE articleId='" + articleId + "'");
		String title = c.getCount() == 0 ? null : c.getString(0);
		c.close();
		return title;
	}

	/**
	 * Idles 100 ms for the prompt, checks it is the "Updated data available" dialog and confirms
	 * it. It then idles again so that the update and its toast can finish.
	 */
	private static void acceptTheUpdate() {
		idle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Updated data available"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void aConferenceOnTheDeviceIsUpdatedByDeltasThatChangeRowsTheAppShows() throws Exception {
		ConferenceServer server = ConferenceServer.start();
		ApplicationStart home = launchApp();

		// a nested app downloads a whole conference only when it is not on the device (the chooser's test)
		idle(10200);
		acceptTheUpdate();
		assertEquals("The data was updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Evening reception moves to the Broadway Lounge", articleTitle("N5"));
		// The stored stamp is the server's latest update time at startup.
		assertEquals(1340100000L, Database.getLastServerUpdate(home));

		JSONObject n1 = new JSONObject().put("articleId", "N1").put("title", "FIS 2012 opens with record attendance")
				.put("description", "<p>Over 450 attendees.</p>").put("link", ConferenceServer.BASE_URL + "/news/1")
				.put("creator", "FIS Editorial").put("category", "News").put("pubDate", "2012-06-25 08:00:00")
				.put("image", ConferenceServer.BASE_URL + "/images/news1.png").put("sortOrder", 1).put("qmActive", 1);
		// Records a changed N1 row on the server and returns the vintage that the next update is
		// expected to store.
		long vintage = server.updates.change("Articles", n1);
		shadowOf(home).clickMenuItem(R.id.main_update);
		acceptTheUpdate();
		assertEquals(vintage, Database.getLastServerUpdate(home));
		// N5 keeps its earlier title, so the delta changed only N1.
		assertEquals("Evening reception moves to the Broadway Lounge", articleTitle("N5"));

		Bundle extras = new Bundle();
		extras.putInt("component_index", NEWS);
		ArticlesActivity news = launch(ArticlesActivity.class, extras);
		ListView list = (ListView) news.findViewById(R.id.listView);
		// Lays out the adapter's rows so that getChildAt can find them.
		shadowOf(list).populateItems();
		boolean shown = false;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.listSubtitleRowTitle);
			// Rows without this title view give null and are skipped.
			shown |= title != null && title.getText().toString().equals("FIS 2012 opens with record attendance");
		}
		assertTrue(shown);
	}

	@Test
	public void aMissingDatabaseOpensTheDownloadScreenWhichDownloadsIt() throws Exception {
		ConferenceServer server = ConferenceServer.start();
		// Serves the bundled conference file under the name "fis2013", which the device does not
		// have yet.
		server.updates.databases.put("fis2013", new File("target/assets/ConferenceDB.mp3"));
		ApplicationStart home = launchApp();
		ActivityUtility.putStringSharedPreferences(home, "nameDatabase", "fis2013");
		// Cleared so that the restarted app does not reuse the components loaded at the first
		// launch.
		Globals.components = null;

		ApplicationStart restarted = launchApp();
		// At start the app checks the chosen database. Since it is absent, the next activity must
		// be the download screen.
		Intent download = shadowOf(restarted).getNextStartedActivity();
		assertEquals(DownloadDatabaseActivity.class.getName(), download.getComponent().getClassName());
		follow(download);
		// The download lands under databases/<name>/<name>.mp3 in the app directory.
		File downloaded = new File(APP_DIR, "databases/fis2013/fis2013.mp3");
		waitFor(downloaded::exists);
		assertEquals("Keynote speakers announced", articleTitle("N4"));
	}
}
