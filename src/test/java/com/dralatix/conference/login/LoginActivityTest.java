/*
 * Tests login and the flows around it. The login helper fills the form with a test attendee's
 * credentials, and results are checked both in User's static state and in the ConferenceServer's
 * account store. Other tests press the home button of a component that requires login, rewrite the
 * bundled application.xml so login is required at start-up, and drive the forgot-password screen.
 * Robolectric does not pass results between activities, so the login result is handed back to the
 * home screen by receiveResult. That must happen before the next started activity is read.
 */
package com.dralatix.conference.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.databaseInfo.DatabaseInfoActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestCase {

	/**
	 * The token User keeps must map back to A1 on the server, which shows the client stores the
	 * token the server issued.
	 */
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
	public void aComponentThatRequiresLoginOpensTheLoginFirstThenItself() throws Exception {
		ApplicationStart home = launchApp();
		// Assumes component 2 is the schedule; the requireLogin assertion guards that assumption.
		int mySchedule = 2;
		assertTrue(Globals.components.get(mySchedule).requireLogin);
		homeButton(home, mySchedule).performClick();
		// A gated component first starts the login for a result instead of starting itself.
		Intent loginIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

		LoginActivity login = follow(loginIntent);
		((EditText) login.findViewById(R.id.loginUsername)).setText("john.smith@example.com");
		((EditText) login.findViewById(R.id.loginPassword)).setText("data2012");
		login.findViewById(R.id.loginLoginButton).performClick();
		// Login completes in the background. Waiting for isFinishing ensures the result intent is
		// set before it is passed back.
		waitFor(login::isFinishing);
		shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Globals.components.get(mySchedule).className, started.getComponent().getClassName());
		// The component index is carried through so the component receives its own configuration.
		assertEquals(mySchedule, started.getIntExtra("component_index", -1));
	}

	@Test
	public void theRequiredLoginStartPlaysTheIntroVideoThenAsksForTheLoginAndALaterStartOpensTheConferenceChooser() throws Exception {
		// The copy written under APP_DIR has the Conference entry's requireLogin flag turned on.
		// The REQUIRE_LOGIN assertion after setup confirms start-up read this copy.
		File xml = new File(APP_DIR, "xml/application.xml");
		xml.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("application.xml")) {
			// The replace only matches this exact attribute text. If it found nothing, the config
			// would stay unchanged and the REQUIRE_LOGIN assertion would fail.
			String config = new String(in.readAllBytes(), "UTF-8").replace("requireLogin=\"false\" type=\"Conference\"",
					"requireLogin=\"true\" type=\"Conference\"");
			Files.write(xml.toPath(), config.getBytes("UTF-8"));
		}
		ActivityController<ApplicationStart> controller = Robolectric.buildActivity(ApplicationStart.class,
				RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dralatix.FIS2012")).setup();
		assertTrue(Globals.REQUIRE_LOGIN);
		// Lets the splash's delayed work run before the next started activity is read.
		idle(10200);

		Intent video = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		// Cycling the lifecycle stands for returning from the video, which is what starts the
		// login.
		controller.pause().stop().restart().start().resume();
		Intent login = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// a later start of the nested app: its splash ends on the conference chooser, where the user logs in
		ConferenceServer.start();
		// Static state outlives the earlier activity within a test, so firstStart is set to true
		// by reflection before the second launch.
		setStatic(Class.forName("com.dralatix.conference.start.ParentActivity"), "firstStart", true);
		ApplicationStart later = launchApp();
		idle(10200);
		Intent chooser = shadowOf(later).getNextStartedActivity();
		assertEquals(DatabaseInfoActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser receives the nested type as its detail_key.
		assertEquals(Globals.NESTED_TYPE, chooser.getStringExtra("detail_key"));
	}

	@Test
	public void aWrongPasswordShowsTheFailureDialog() throws Exception {
		LoginActivity login = login("jane.doe@example.com", "wrong");

		// On failure the login screen stays open and shows the "Login Failed" dialog, and the user
		// stays logged out.
		assertFalse(login.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Login Failed", shadowOf(dialog).getTitle());
		assertFalse(User.getUserLoggedIn());
	}

	@Test
	public void forgotPasswordChecksTheAddressThenReportsTheServersAnswer() throws Exception {
		ConferenceServer.start();
		// An address without a dot after the domain gets a prompt, while a well-formed but unknown
		// address gets the server's rejection.
		assertEquals("Please enter an email address.", forgotPassword("jane.doe@example"));
		assertEquals("Your password has been sent to the email provided.", forgotPassword("jane.doe@example.com"));
		assertEquals("Invalid email address, please try again", forgotPassword("nobody@example.com"));
	}

	/**
	 * Launches a fresh forgot-password screen on each call and returns the message of the alert
	 * that replaces the progress dialog. The server must already be running.
	 */
	private String forgotPassword(String email) throws Exception {
		Bundle extras = new Bundle();
		extras.putString("detail_key", "ForgetPasswordDetails");
		ForgetPasswordActivity screen = launch(ForgetPasswordActivity.class, extras);
		((EditText) screen.findViewById(R.id.forgetPasswordUsername)).setText(email);
		screen.findViewById(R.id.forgetPasswordSendButton).performClick();
		// The progress dialog is the latest one while the request runs. The wait ends when a
		// different dialog has taken its place.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * Home pager buttons are tagged with their component index. findViewWithTag compares with
	 * equals, so the boxed int matches.
	 */
	static View homeButton(ApplicationStart home, int index) {
		return home.findViewById(R.id.horizontalPager).findViewWithTag(index);
	}
}
