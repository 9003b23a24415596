/*
 * Drives the conference chooser end to end. choose opens the list and follows a row into its
 * details screen. It then logs in through LoginActivity, hands that result back to the details
 * screen, and follows the restarted home screen, accepting the data update it offers.
 * mondaySessions and speakers read the agenda's first day and the speaker list, so a test can tell
 * which conference's data is loaded.
 */
package com.dralatix.conference.databaseInfo;

import static com.dralatix.conference.event.EventScreens.home;
import static com.dralatix.conference.event.EventScreens.page;
import static com.dralatix.conference.event.EventScreens.rows;
import static com.dralatix.conference.event.EventScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.Home;
import com.dralatix.conference.databaseInfo.details.DatabaseInfoDetailsActivity;
import com.dralatix.conference.event.EventsPagerActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.speaker.SpeakersActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.generic.GenericListActivityTest;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The conference chooser of the nested app (a home button), its details screen, and the switch to another conference. */
public class DatabaseInfoActivityTest extends AppTestCase {

	/** The chosen conference is kept in the preferences of Globals.context: the next test starts without it, as a new process. */
	@After
	public void noContextLeftForTheNextTest() {
		Globals.context = null;
	}

	/** Taps the Conferences home button and waits for the server's list. */
	static DatabaseInfoActivity openConferences(ApplicationStart home) throws Exception {
		DatabaseInfoActivity chooser = Home.tap(home, "Conferences");
		ListView list = (ListView) chooser.findViewById(R.id.listView);
		// A null adapter means the server's list has not arrived yet.
		waitFor(() -> list.getAdapter() != null);
		return chooser;
	}

	/**
	 * Asks the adapter for the row's view instead of the list's children, which exist only for
	 * rows that have been laid out.
	 */
	static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.databaseInfoRowTitle))
				.getText().toString();
	}

	/** Chooses the conference of that row, logs in on the login it asks for, and returns the home screen once its data is there. */
	static ApplicationStart choose(ApplicationStart home, int position, String user, String password) throws Exception {
		DatabaseInfoActivity chooser = openConferences(home);
		assertFalse(User.getUserLoggedIn());
		ListView list = (ListView) chooser.findViewById(R.id.listView);
		// performItemClick passes the position and the adapter's item id that a real tap would
		// give the listener, but no view.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		DatabaseInfoDetailsActivity details = follow(shadowOf(chooser).getNextStartedActivity());
		assertEquals(title(list, position), text(details, R.id.titleTextView));

		details.findViewById(R.id.databaseInfoDetailsLogin).performClick();
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity screen = GenericListActivityTest.logIn(login, user, password);
		// Robolectric does not pass results between activities on its own, so the login screen's
		// result code and intent are handed to the details screen here.
		shadowOf(details).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

		ApplicationStart chosen = follow(shadowOf(details).getNextStartedActivity());
		// The home screen comes back with downloadDB set, and the test then waits for its Updated
		// data available dialog.
		assertTrue(chosen.getIntent().getBooleanExtra("downloadDB", false));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Updated data available"));
		// Accepting the update and waiting for the success toast makes sure the new data is in
		// place before it is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "The data was updated successfully".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting both shadows keeps this dialog and toast from satisfying the waits of a later
		// choose call.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		return chosen;
	}

	static List<String> mondaySessions() throws Exception {
		// Launches the agenda with the extras its home button gives, and idles so that the first
		// page, Monday, has a fragment view.
		EventsPagerActivity agenda = launch(EventsPagerActivity.class, home(EventsPagerActivity.class));
		idle(100);
		return rows((ListView) page(agenda, 0).findViewById(R.id.listView));
	}

	static List<String> speakers() throws Exception {
		SpeakersActivity speakers = launch(SpeakersActivity.class, home(SpeakersActivity.class));
		return texts((ListView) speakers.findViewById(R.id.listView), R.id.speakerRowName);
	}

	@Test
	public void theChooserListsTheServersConferences() throws Exception {
		// The server is started first so the chooser list can load.
		ConferenceServer.start();
		ListView list = (ListView) openConferences(launchApp()).findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("FIS 2012", title(list, 0));
		assertEquals("FIS Toronto 2012", title(list, 1));
	}

	@Test
	public void choosingAnotherConferenceWhileLoggedInLogsInToItDownloadsItAndShowsItsSessionsThenSwitchesBack() throws Exception {
		ConferenceServer.start();
		ApplicationStart home = launchApp();
		login("jane.doe@example.com", "fis2012");

		ApplicationStart toronto = choose(home, 1, "jane.doe@example.com", "fis2012");
		// The Toronto database file under databases/fistoronto in the app directory shows the
		// download landed.
		assertTrue(new File(APP_DIR, "databases/fistoronto/fistoronto.mp3").exists());
		assertEquals(Arrays.asList("Toronto Welcome Breakfast", "Keynote: Market Data in Canada", "Panel: Risk Data Aggregation"),
				mondaySessions());
		// Both the sessions and the speakers now come from the Toronto data.
		assertEquals(Arrays.asList("Claire Tremblay", "Arjun Mehta"), speakers());

		// Choosing row 0 with another account switches back, so the first session and speaker are
		// the FIS 2012 ones again.
		choose(toronto, 0, "tom.wilson@example.com", "wilson");
		assertEquals("Registration and Breakfast", mondaySessions().get(0));
		assertEquals("Robert Chen", speakers().get(0));
	}
}
