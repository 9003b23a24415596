/*
 * Represents a row of the event–venue link table, which pairs an event id with a venue id. Besides
 * building a record from a link-id lookup or a cursor position, it offers a static query that
 * returns all link rows for an event. The table name is private, so these queries are built only
 * inside this class.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class EventVenueLink extends ActiveRecord{
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.EventVenueLinks.toString() ;

	public static final String EventId = "eventId";
	public static final String VenueId = "venueId";
	public static final String EventVenueLinkId = "eventVenueLinkId";
	
	public EventVenueLink() {
		super(TABLE_NAME);
	}

	public EventVenueLink(String eventVenueLinkId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("eventVenueLinkId='"+escapeSql(eventVenueLinkId)+"'").execute();		
	}
	
	// doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public EventVenueLink(Cursor cursor, int i) {
		super(TABLE_NAME, cursor, i);
	}
	
	/**
	 * Returns the open cursor without moving or closing it, so the caller must position it before
	 * reading and close it afterwards; an event with no venue links gives an empty cursor.
	 */
	public static Cursor getEventVenueLinkByEventId(String eventId) {
		Cursor events = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(EventId + "='"+escapeSql(eventId)+"'").execute();
		return events;
	}

}
