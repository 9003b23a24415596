/*
 * Checks that a Database handle for the conference database, and another with the user database
 * attached, still answer queries on their own tables after a second thread asks for the user
 * database instance. Both queries must count the 15 event rows.
 */
package com.dralatix.quickstart.activerecord;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestCase {

	/**
	 * Reads column 0 without moving the cursor, so it relies on runQuery returning a cursor
	 * already on its first row.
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
		Thread poll = new Thread(() -> Database.getInstance(context, Database.USER_DB_NAME));
		poll.start();
		poll.join();

		assertEquals(15, count(conference, "SELECT count(*) FROM Events"));
		assertEquals(15, count(attached, "SELECT count(*) FROM Events LEFT JOIN UserInfoDB.AttendeeEventLinks "
				+ "ON Events.eventId = AttendeeEventLinks.eventId"));
	}
}
