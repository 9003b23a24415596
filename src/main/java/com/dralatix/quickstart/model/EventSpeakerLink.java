/*
 * Represents a row of the event–speaker link table, which ties an event id to a speaker id and a
 * speaker category id. A record comes either from a lookup by link id through the query builder or
 * from a given cursor position. The table name is private, so Event names this table through the
 * table enum itself.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class EventSpeakerLink extends ActiveRecord{
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString() ;

	public static final String EventSpeakerLinkId = "eventSpeakerLinkId";
	public static final String EventId = "eventId";
	public static final String SpeakerId = "speakerId";
	public static final String SpeakerCategoryId = "speakerCategoryId";
	
	public EventSpeakerLink() {
		super(TABLE_NAME);
	}

	public EventSpeakerLink(String eventSpeakerLinkId) {
		super(TABLE_NAME);
		// The id goes into a quoted literal, so its single quotes are doubled first.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("eventSpeakerLinkId='"+escapeSql(eventSpeakerLinkId)+"'").execute();		
	}
	
	// doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public EventSpeakerLink(Cursor cursor, int i) {
		super(TABLE_NAME, cursor, i);
	}

}
