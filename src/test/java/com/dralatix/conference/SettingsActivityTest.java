/*
 * Drives the settings screen after logging in through the login screen against the backend
 * replacement. One test checks that the three check boxes start checked. It then saves with email
 * unchecked and checks both the local attendee record and the server's stored flags. The other
 * test confirms the logout button and checks that login state is cleared and the conference
 * chooser starts.
 */
package com.dralatix.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.databaseInfo.DatabaseInfoActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends AppTestCase {

	private SettingsActivity openSettings() throws Exception {
		// Launching first loads the configuration before login; settings is then opened directly
		// with the detail key the app gives it.
		launchApp();
		login("jane.doe@example.com", "fis2012");
		Bundle extras = new Bundle();
		extras.putString("detail_key", "SettingsDetails");
		return launch(SettingsActivity.class, extras);
	}

	@Test
	public void theFlagsAreShownAndSavedLocallyAndOnTheServer() throws Exception {
		SettingsActivity settings = openSettings();
		CheckBox messages = (CheckBox) settings.findViewById(R.id.settingsMessageCheckBox);
		CheckBox email = (CheckBox) settings.findViewById(R.id.settingsEmailCheckBox);
		CheckBox phone = (CheckBox) settings.findViewById(R.id.settingsPhoneCheckBox);
		assertTrue(messages.isChecked() && email.isChecked() && phone.isChecked());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.messageSettings).getVisibility());

		email.setChecked(false);
		settings.findViewById(R.id.settingsSaveButton).performClick();
		// Waits, up to waitFor's ten seconds, until saving has finished the screen.
		waitFor(settings::isFinishing);

		// Reads record A1 back from the local database. Email is now 0 and phone still 1, and
		// lastName shows the row's other fields survived.
		Attendee jane = new Attendee("A1");
		assertEquals(0, jane.getInt("allowEmail"));
		assertEquals(1, jane.getInt("allowPhone"));
		assertEquals("Doe", jane.getString("lastName"));
		// Email is the first element of the server's stored flags, so unchecking only email gives
		// [0,1,1].
		assertEquals("[0,1,1]", ConferenceServer.start().accounts.settings.get("A1").toString());
	}

	@Test
	public void theRightButtonLogsOutToTheConferenceChooser() throws Exception {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.rightMiddleBarButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the logout question; idle lets the work posted to the main looper run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);

		assertFalse(User.getUserLoggedIn());
		// Logout leaves an empty token, not null.
		assertEquals("", User.getUserAuthenticationToken());
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(DatabaseInfoActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser receives the nested configuration type as its detail key.
		assertEquals(Globals.NESTED_TYPE, chooser.getStringExtra("detail_key"));
		assertTrue(settings.isFinishing());
	}
}
