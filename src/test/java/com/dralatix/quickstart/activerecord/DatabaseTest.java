/*
 * Checks the Database instances against the app's SQLite files under Robolectric. One test opens
 * the conference database both plain and with the user database attached, then asks for the user
 * database from another thread. The other test writes a one-row file and swaps it in as the
 * conference database.
 */
package com.dralatix.quickstart.activerecord;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.AppTestCase;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestCase {

	/**
	 * For queries that return a single number, such as count(*); the value is read from column 0
	 * and the cursor is closed before returning.
	 */
	private static int count(Database db, String sql) {
		Cursor c = db.runQuery(sql);
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void anInstanceKeepsItsDatabaseWhileAnotherThreadAsksForTheOther() throws Exception {
		launchApp();
		Context context = RuntimeEnvironment.getApplication();
		Database conference = Database.getInstance(context, Database.CONFERENCE_DB_NAME);
		Database attached = Database.getInstanceWithAttachedDB(context, Database.CONFERENCE_DB_NAME);
		// join() makes the other thread's call finish before the counts are read through the
		// earlier instances.
		Thread poll = new Thread(() -> Database.getInstance(context, Database.USER_DB_NAME));
		poll.start();
		poll.join();

		// Both instances must still answer from the conference data. The LEFT JOIN keeps every
		// Events row, so getting 15 also means no event matches more than one link row.
		assertEquals(15, count(conference, "SELECT count(*) FROM Events"));
		assertEquals(15, count(attached, "SELECT count(*) FROM Events LEFT JOIN UserInfoDB.AttendeeEventLinks "
				+ "ON Events.eventId = AttendeeEventLinks.eventId"));
	}

	@Test
	public void aDownloadedConferenceNamedConferenceIsSwappedIn() throws Exception {
		launchApp();
		Context context = RuntimeEnvironment.getApplication();
		ActivityUtility.setDatabaseName("Conference", false); // as the chooser sets a conference of that name
		new File(Globals.DB_LOCATION).mkdirs();
		String downloaded = Globals.DB_LOCATION + "_" + Database.CONFERENCE_DB_NAME;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(downloaded, null);
		db.execSQL("CREATE TABLE Events (eventId TEXT)");
		db.execSQL("INSERT INTO Events VALUES ('E1')");
		db.close();

		// The file holds one Events row, which sets it apart from the seeded database counted at
		// 15 in the other test, so a count of 1 proves the swap.
		Database.swapDatabase(downloaded, "_" + Database.CONFERENCE_DB_NAME);
		assertEquals(1, count(Database.getInstance(context, Database.CONFERENCE_DB_NAME), "SELECT count(*) FROM Events"));
	}
}
