/*
 * Represents a row of the event–track link table, which pairs an event id with a track id. The
 * table name and column constants are public because Event joins this table and filters on TrackId
 * when listing events by track. Records come from a lookup by link id or from a cursor position.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class EventTrackLink extends ActiveRecord{
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.EventTrackLinks.toString() ;

	public static final String EventTrackLinkId = "eventTrackLinkId";
	public static final String EventId = "eventId";
	public static final String TrackId = "trackId";
	
	public EventTrackLink() {
		super(TABLE_NAME);
	}

	public EventTrackLink(String eventTrackLinkId) {
		super(TABLE_NAME);
		// The id is escaped before being placed in quotes.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("eventTrackLinkId='"+escapeSql(eventTrackLinkId)+"'").execute();		
	}
	
	// doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public EventTrackLink(Cursor cursor, int i) {
		super(TABLE_NAME, cursor, i);
	}
	
}
