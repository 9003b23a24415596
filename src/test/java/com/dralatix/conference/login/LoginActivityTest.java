package com.dralatix.conference.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.dralatix.AppTestCase;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void theRightPasswordLogsInWithTheServersToken() throws Exception {
		LoginActivity login = login("jane.doe@example.com", "fis2012");

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(User.getUserLoggedIn());
		assertEquals("A1", User.getUserAttendeeId());
		assertEquals("Jane Doe", User.getUserName());
		assertEquals("A1", ConferenceServer.start().accounts.attendeeId(User.getUserAuthenticationToken()));
	}

	@Test
	public void aWrongPasswordShowsTheFailureDialog() throws Exception {
		LoginActivity login = login("jane.doe@example.com", "wrong");

		assertFalse(login.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Login Failed", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle());
		assertFalse(User.getUserLoggedIn());
	}
}
