package com.dralatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.login.LoginActivity;

import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.server.ConferenceServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Hashtable;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts each test as after a fresh install: an empty /data/data/com.dralatix.FIS2012 and the app's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static final File APP_DIR = new File("/data/data/com.dralatix.FIS2012");

	@Before
	public void freshInstall() throws Exception {
		freshInstallOfTheApp();
	}

	/**
	 * Static so that StartApp can run it outside a test case. Statics outlive a test in the same
	 * JVM, so each one a screen may change is set back here.
	 */
	public static void freshInstallOfTheApp() throws Exception {
		// AsyncTasks run at once, so that none finishes inside a later test
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Removes whatever earlier tests wrote under the app directory, such as the INSTALLATION
		// id file. It then recreates the directory empty.
		delete(APP_DIR);
		APP_DIR.mkdirs();
		Globals.context = null;
		// With an empty TIMEZONE, tz is left as it is.
		if (!Globals.TIMEZONE.isEmpty()) {
			// as loaded after the configuration is read; a screen may have changed it without being destroyed
			DateTimeExtensions.tz = TimeZone.getTimeZone(Globals.TIMEZONE);
		}
		Globals.components = null;
		Globals.detailComponents = null;
		Globals.DB_DOWNLOAD = false;
		Globals.DOWNLOAD_NEW_INTERACTIVE_MAP = true;
		Globals.FirstTimeVideo = false;
		Globals.REQUIRE_LOGIN = false;
		// These fields are private and reached by reflection. They get new empty tables rather
		// than being cleared.
		setStatic(Database.class, "DATABASES", new Hashtable<Object, Object>());
		setStatic(Database.class, "TABLES", new Hashtable<Object, Object>());
		setStatic(Database.class, "hasAttachedOtherDB", new Hashtable<Object, Object>());
		setStatic(Database.class, "defaultDB", null);
		// Classes named by string: a renamed class or field makes every test fail here with an
		// exception.
		setStatic(Class.forName("com.dralatix.conference.start.ParentActivity"), "firstStart", true);
		setStatic(Class.forName("com.dralatix.conference.message.MessageFactory"), "factory", null);
		setStatic(Class.forName("com.dralatix.quickstart.database.DatabaseUpdateService"), "dbUpdate", null);
	}

	/**
	 * Works on private statics. A missing name throws NoSuchFieldException.
	 */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Children are deleted first, because File.delete fails on a non-empty directory. listFiles
	 * gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Launches the app as Android does: the LAUNCHER intent of the manifest. */
	public static ApplicationStart launchApp() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dralatix.FIS2012");
		// setup() takes the activity through create, start and resume, as a real launch does.
		return Robolectric.buildActivity(ApplicationStart.class, intent).setup().get();
	}

	/** Launches a screen with the extras the app gives it. */
	public static <T extends Activity> T launch(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the screen that an intent the app started names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Intent intent) throws Exception {
		// Only explicit intents can be followed: getComponent() is null for an implicit one, and
		// this then throws.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through the login screen, as the user does, against the backend replacement. */
	public static LoginActivity login(String user, String password) throws Exception {
		ConferenceServer.start();
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.DETAIL_KEY, "LoginDetails");
		LoginActivity login = launch(LoginActivity.class, extras);
		((EditText) login.findViewById(R.id.loginUsername)).setText(user);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.loginLoginButton).performClick();
		// Ends when the login screen finishes, or when the latest dialog is no longer a
		// ProgressDialog. Otherwise it times out after 10 s.
		waitFor(() -> login.isFinishing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return login;
	}

	/** The text of the TextView with that id. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps a row of a list as the user does. */
	public static void tap(ListView list, int position) {
		// A fresh row view is built for the click only and is never attached to the list, so rows
		// off screen can be tapped too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Lets the main looper run for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, waiting for background threads. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Wall-clock limit of 10 s. The condition is checked before the first sleep, so one that
		// already holds returns at once. Each round gives background threads 20 ms, then runs the
		// main-looper tasks that are due.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
