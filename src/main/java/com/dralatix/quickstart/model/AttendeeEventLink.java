/*
 * Maps rows of the attendee-event link table in the user database to ActiveRecord objects. Each
 * lookup constructor runs its query while the object is built and stores the resulting cursor in
 * mCursor, and the inherited ActiveRecord code reads fields from that cursor. String keys are put
 * into the WHERE text with each single quote doubled. Because of String.valueOf, a null key
 * becomes the literal text null. The static getAttendeeEventLinks returns an unfiltered cursor
 * over the whole table and leaves it open for the caller.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class AttendeeEventLink extends ActiveRecord {
    /**
     * The table name comes from the shared TABLES enum rather than from a string literal in this
     * class.
     */
    public static final String TABLE_NAME = 
            Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString();
    
    public static final String AttendeeEventLinkId       = "attendeeEventLinkId";
    public static final String EventId 		             = "eventId";
    public static final String AttendeeId 		         = "attendeeId";
    
    public AttendeeEventLink() {
        super(TABLE_NAME, Database.USER_DB_NAME);
    }
    
    public AttendeeEventLink(Cursor cursor) {
        super(TABLE_NAME, cursor, Database.USER_DB_NAME);
    }
    
    public AttendeeEventLink(Cursor cursor, int position) {
        super(TABLE_NAME, cursor, position, Database.USER_DB_NAME);
    }
    
    /**
     * This matches a single link id, so the cursor normally holds at most the rows that carry that
     * id.
     */
    public AttendeeEventLink(String attendeeEventLinkId) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor =  new QueryBuilder()
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere(AttendeeEventLinkId + "='" + String.valueOf(attendeeEventLinkId).replace("'", "''") + "'")
        .execute();
    }
    
    /**
     * This matches on both columns at once. The arguments come in event-then-attendee order, while
     * the WHERE text lists the attendee column first, which does not change which rows match.
     */
    public AttendeeEventLink(String eventId, String attendeeId) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor =  new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere(AttendeeId + "='" + String.valueOf(attendeeId).replace("'", "''") + "' and " + 
                   EventId + "='" + String.valueOf(eventId).replace("'", "''") + "'")
        .execute();
    }
    
    /**
     * DBID is a long, so it is appended unquoted and compared against the row id column _id.
     */
    public AttendeeEventLink(long DBID) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor =  new QueryBuilder()
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("_id=" + DBID)
        .execute();
    }
    
    public AttendeeEventLink(JSONObject jsonObject, String tableName)  {
        super(jsonObject, TABLE_NAME, Database.USER_DB_NAME);
    }
    
    public static Cursor getAttendeeEventLinks() {
        Database.getInstance(Globals.context,Database.USER_DB_NAME);
        
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .execute();
        
        return cursor;
    }
    
}
