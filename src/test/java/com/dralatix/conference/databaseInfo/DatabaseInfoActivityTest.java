package com.dralatix.conference.databaseInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.databaseInfo.details.DatabaseInfoDetailsActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.conference.start.DownloadDatabaseActivity;
import com.dralatix.generic.GenericListActivityTest;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: the conference chooser of More > Conferences, its details screen, and the switch to another conference. */
public class DatabaseInfoActivityTest extends AppTestCase {

	/** The chosen conference is kept in the preferences of Globals.context: the next test starts without it, as a new process. */
	@After
	public void noContextLeftForTheNextTest() {
		Globals.context = null;
	}

	static DatabaseInfoActivity openConferences() throws Exception {
		ConferenceServer.start();
		DatabaseInfoActivity chooser = follow(GenericListActivityTest.tap(GenericListActivityTest.openMore(), "Conferences"));
		ListView list = (ListView) chooser.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		return chooser;
	}

	static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.databaseInfoRowTitle))
				.getText().toString();
	}

	@Test
	public void theChooserListsTheServersConferences() throws Exception {
		DatabaseInfoActivity chooser = openConferences();
		ListView list = (ListView) chooser.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("FIS 2012", title(list, 0));
		assertEquals("FIS Toronto 2012", title(list, 1));
	}

	@Test
	public void choosingAnotherConferenceLogsInDownloadsItAndTheAppShowsItsData() throws Exception {
		DatabaseInfoActivity chooser = openConferences();
		ListView list = (ListView) chooser.findViewById(R.id.listView);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		DatabaseInfoDetailsActivity details = follow(shadowOf(chooser).getNextStartedActivity());
		assertEquals("FIS Toronto 2012", ((TextView) details.findViewById(R.id.titleTextView)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.databaseInfoDetailsDescription)).getText().toString()
				.contains("Metro Toronto Convention Centre"));

		details.findViewById(R.id.databaseInfoDetailsLogin).performClick();
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity screen = GenericListActivityTest.logIn(login, "jane.doe@example.com", "fis2012");
		shadowOf(details).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

		ApplicationStart home = follow(shadowOf(details).getNextStartedActivity());
		assertTrue(home.getIntent().getBooleanExtra("downloadDB", false));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Updated data available"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "The data was updated successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(APP_DIR, "databases/fistoronto/fistoronto.mp3").exists());

		// the home screen read the chosen conference before its download: each read opened the Download-database screen
		for (Intent opened; (opened = shadowOf(home).getNextStartedActivity()) != null;) {
			assertEquals(DownloadDatabaseActivity.class.getName(), opened.getComponent().getClassName());
		}
		shadowOf(home).clickMenuItem(R.id.main_about);
		QMWebActivity about = follow(shadowOf(home).getNextStartedActivity());
		assertTrue(shadowOf((WebView) about.findViewById(R.id.qmWebViewWebView)).getLastLoadDataWithBaseURL().data
				.contains("FIS Toronto 2012"));
	}
}
