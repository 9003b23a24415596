/*
 * Models a user's notes in the user database, each tied to an object through objectId and to an
 * objectType label from FROM_TYPE. Notes are loaded by myNoteId or _id, created from an attendee,
 * an object and the note text, and listed through static finders, most of which keep only active
 * rows. getMyNotesAndHeaders groups a cursor into header and item entries and drops event notes
 * whose event is no longer found. prepareNotes renders the current user's notes as plain text, one
 * block per note, titled by its event or "General".
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class MyNote extends ActiveRecord {

    /**
     * Initializes object from the passed in cursor
     */
    public MyNote(Cursor c) {
        super(TABLE_NAME, c, Database.USER_DB_NAME);
    }

    /**
     * Initializes object from the given row of the passed in cursor
     */
    public MyNote(Cursor c, int position) {
        super(TABLE_NAME, c, position, Database.USER_DB_NAME);
    }
    
    /**
     * Loads the note with the given myNoteId
     */
    public MyNote(String id) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(MyNote.TABLE_NAME)
        .setWhere(MyNote.MyNoteId + "='" + escapeQuotes(id) + "'")
        .execute();
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    public MyNote(long position) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(MyNote.TABLE_NAME)
        .setWhere(BaseColumns._ID + "=" + position)
        .execute();
    }
    public static final String TABLE_NAME 	= Database.TABLES_INFO.TABLES.MyNotes.toString();

    public static final String MyNoteId     = "myNoteId";
    public static final String AttendeeId	= "attendeeId";
    public static final String ObjectId		= "objectId";
    public static final String ObjectType	= "objectType";
    public static final String Note			= "note";
    public static final String Time			= "time";
    public static final String SortOrder	= "sortOrder";
    /**
     * Works like the header length in MyBriefcase: -1 means whole values are compared, and the
     * first positive value passed is kept.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

    public boolean isHeader = false;
    
    /**
     * Each constant pairs the label saved in objectType, returned by toString, with a table name
     * returned by getTable. GENERAL_TYPE has an empty table name.
     */
    public static enum FROM_TYPE {
        GENERAL_TYPE("General", ""),
        ATTENDEE_TYPE("Attendee", "Attendees"),
        SPEAKER_TYPE("Speaker", "Speakers"),
        EVENT_TYPE("Event", "Events");
        
        private final String table;
        private final String type;
        
        
        FROM_TYPE(String type, String table){
            this.table = table;
            this.type = type;
        }
        
        @Override
        public String toString() {
            return type;
        }
        
        public String getTable(){
            return table;
        }
    };

    public MyNote() {
        super(TABLE_NAME, Database.USER_DB_NAME);
    }

    /**
     * Only sets values on a new active note. Nothing is written to the database here.
     */
    public MyNote(String attendeeId, String objectId, FROM_TYPE from, String note) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        setValue(ObjectId, objectId);
        setValue(AttendeeId, attendeeId);
        setValue(ObjectType, from.toString());
        setValue("qmActive", "1");
        setValue(Note, note);
        // Time and myNoteId both come from the clock in whole seconds; for example, 1234567 ms
        // gives 1234. Two notes created in the same second therefore receive the same myNoteId.
        setValue(Time, new Integer(""+(System.currentTimeMillis()/1000)));
        setValue(MyNoteId, String.valueOf(System.currentTimeMillis()/1000));
    }

    /**
     * Returns the cursor that is from given attendee
     * @param attendeeID
     * @return
     */
    public static Cursor getMyNotesListFrom(String attendeeID) {
        // Active notes of one attendee, of any object type, ordered by time.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
                .setSelect("*")
                .setFrom(MyNote.TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause(AttendeeId , attendeeID)
                .setOrderByWithOverride(Time, "")
                .execute();
        return cursor;
    }

    /**
     * Returns the cursor of the given attendee's notes about one object (e.g. an event)
     */
    public static Cursor getMyNotesListFrom(String whoWantsID, String aboutWho, MyNote.FROM_TYPE from) {
        // Narrows the list to one object and type, for example one attendee's notes on one event.
        // prepareNotes calls it with EVENT_TYPE.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
                .setSelect("*")
                .setFrom(MyNote.TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause(AttendeeId , whoWantsID)
                .setWhereClause(ObjectId , aboutWho)
                .setWhereClause(ObjectType , from.toString())
                .setOrderByWithOverride(Time, "")
                .execute();
        return cursor;
    }

    /**
     * Returns the cursor of the given attendee's notes of one type
     */
    public static Cursor getMyNotesListFrom(String attendeeID, MyNote.FROM_TYPE from) {
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
                .setSelect("*")
                .setFrom(MyNote.TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause(AttendeeId , attendeeID)
                .setWhereClause(ObjectType , from.toString())
                .setOrderByWithOverride(Time, "")
                .execute();
        return cursor;
    }

    /**
     * Gets the cursor to all Notes
     *
     * @return cursor
     */
    public static Cursor getMyNotesList(){
        // Returns every note, including inactive ones and those of all attendees, ordered by
        // objectId.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(MyNote.TABLE_NAME)
        .setOrderBy(MyNote.ObjectId)
        .execute();
        return cursor;
    }

    /**
     * Returns the cursor that is from given eventId
     * 
     * @param eventID
     * @return
     */
    public static Cursor getMyNotesListWithEventId(String eventID) {
        // Active notes from any attendee about one event, with no ordering.
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
                .setSelect("*")
                .setFrom(MyNote.TABLE_NAME)
                .setWhereClause(ObjectId , eventID)
                .setWhereClause(ObjectType , FROM_TYPE.EVENT_TYPE.toString())
                .setWhereClause("qmActive", "1")
                .execute();
        return cursor;
    }
    
    public static ArrayList<MyNote> getMyNotes(Cursor cursor) {
            
        ArrayList<MyNote> notes = new ArrayList<MyNote>();
        // Records are built from position i. Unlike MyBriefcase.getMyBriefcases, this method
        // leaves the cursor open for the caller to close.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            MyNote note;
            for(int i=0; i<cursor.getCount(); i++){
                note = new MyNote(cursor, i);
                notes.add(note);
                cursor.moveToNext();
            }
        }
        return notes;
    }
    
    public static ArrayList<MyNote> getMyNotesAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {

        ArrayList<MyNote> notes = new ArrayList<MyNote>();
        MyNote.setNumberOfCharactersForHeader(numOfCharactersForHeader);
        
        // The first row opens a group unless its value equals this marker. Because there is no
        // length check below, rows with an empty value after the first one are grouped together.
        String headerString = "!@#$%^^&";

        if (cursor.getCount() > 0) {
            
            cursor.moveToFirst();
            MyNote note;
            for (int i = 0; i < cursor.getCount(); i++) {
                note = new MyNote(cursor, i);
                
                // Event notes are looked up by objectId and skipped when the event is not found,
                // so they get neither a header nor an item.
                if (FROM_TYPE.EVENT_TYPE.toString().equals(note.getString(MyNote.ObjectType))) {
                    Event event = new Event(note.getString(MyNote.ObjectId));
                    
                    if(!event.exists()) {
                        continue;
                    }
                }
                
                try {
                    String fieldValue = note.getString(headerName);
                    
                     if (MyNote.getNumberOfCharactersForHeader() > 0) {
                        if(fieldValue.length()>= MyNote.getNumberOfCharactersForHeader()){
                            // Example with N = 4: "Keynote" becomes "Keyn".
                            fieldValue = fieldValue.substring(0, MyNote.getNumberOfCharactersForHeader());
                        }
                    }

                    if (fieldValue.equals(headerString)) {
                        note.isHeader = false;
                        notes.add(note);
                    } else {
                        // As in MyBriefcase, a new group adds the row twice, once flagged as a
                        // header and once as a normal item.
                        headerString = fieldValue;
                        note.isHeader = true;
                        notes.add(note);
                        MyNote nextHeader = new MyNote(cursor, i);
                        nextHeader.isHeader = false;
                        notes.add(nextHeader);
                    }

                    cursor.moveToNext();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        }

        return notes;
    }

    /**
     * Gets the number of first N characters in MyNotes's column which are to be used as the header name.
     * Default is -1, if greater than 0, then first N characters are grabbed and set as header name.
     *
     * @return number of characters
     */
    public static int getNumberOfCharactersForHeader(){
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }
    
    /**
     * Sets the number of first N characters in MyNotes's column which are to be used as the header name.
     * This value will only be saved once.
     *
     * @param numberOfCharacters
     */
    private static void setNumberOfCharactersForHeader(int numberOfCharacters){
        // Ignored unless no positive value has been stored yet and the new value is positive.
        if(MyNote.NUMBER_OF_CHARARCTERS_FOR_HEADER<0 && numberOfCharacters>0){
            MyNote.NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharacters;
        }
    }

    /**
     * Creates a formatted text of the user's notes, grouped under their event title or "General"
     *
     * @return string of the user's notes
     */
    public static String prepareNotes(Context ctx,
                                      String eventId) {

        // Notes belong to the attendee id from User.getUserAttendeeId(). An empty or null eventId
        // lists all of that attendee's notes; otherwise only the notes on that event are listed.
        String who = User.getUserAttendeeId();
        Cursor c;
        if(TextUtils.isEmpty(eventId)) {
            c = getMyNotesListFrom(who);
        } else {
            c = getMyNotesListFrom(who, eventId, FROM_TYPE.EVENT_TYPE);
        }

        String msgHolder = "";
        // A null cursor yields an empty string.
        if (c == null) {
            return msgHolder;
        }

        for (int i = 0, size = c.getCount(); i < size; i++) {

            c.moveToPosition(i);
            // The time is read by column index 4 rather than by name, so it depends on the column
            // order that select * returns.
            String time = DateTimeExtensions.formatTime(c.getLong(4), "yyyy MMM dd h:mm a");
            String note = c.getString(c.getColumnIndex(Note));
            String objectId = c.getString(c.getColumnIndex(ObjectId));

            String eventTitle = "";

            // Any non-empty objectId is used to load an Event. When that gives an empty or null
            // title, the block is headed General.
            if(objectId.length() > 0) {
                Event event = new Event(objectId);
                eventTitle = event.getString("title");
            }

            // Each note produces one block: a title framed by rule lines, then "Notes:", the date
            // and the note text, followed by a blank line.
            msgHolder += "=========================\n";
            if (!TextUtils.isEmpty(eventTitle)) {
                msgHolder = msgHolder + eventTitle + "\n";
            }else{
                msgHolder = msgHolder + "General" + "\n";
            }
            msgHolder = msgHolder + "=========================\n";
            msgHolder = msgHolder + "Notes:\n";
            msgHolder = msgHolder + "Date: " + time + "\n";
            msgHolder = msgHolder + "Note: " + note + "\n\n";
        }
        c.close();

        return msgHolder;
    }

}
