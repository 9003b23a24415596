/*
 * Models briefcase rows, each linking an attendee to a document with a type, and reads them
 * through ActiveRecord. The static finders return cursors of active rows for one attendee, ordered
 * by type. getMyBriefcases turns a cursor into records and closes it. getMyBriefcasesAndHeaders
 * turns a cursor into a list in which each new value of a chosen column starts a header entry,
 * optionally comparing only the first N characters, with N kept in a static field shared by all
 * calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class MyBriefcase extends ActiveRecord {

    /**
     * Uses the table-only ActiveRecord constructor and, below, the no-argument QueryBuilder, so no
     * database name is passed, unlike Message and MyNote.
     */
    public MyBriefcase() {
        super(TABLE_NAME);
    }

    public MyBriefcase(Cursor c, int position){
        super(TABLE_NAME, c, position);
    }

    /**
     * initializes corresponding ActiveRecord from current row of the passed in cursor
     */
    public MyBriefcase(Cursor c) {
        super(TABLE_NAME, c);
    }

    public MyBriefcase(long position) {
        super(TABLE_NAME);
        // _id is a long and needs no quoting.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(BaseColumns._ID + "=" + position)
                .execute();
    }

    public MyBriefcase(String id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(MyBriefcaseId + "='" + escapeQuotes(id) + "'")
                .execute();
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static final String TABLE_NAME 	    = Database.TABLES_INFO.TABLES.BriefCases.toString();

    public static final String MyBriefcaseId    = "myBriefcaseId";
    public static final String AttendeeId	    = "attendeeId";
    public static final String DocumentId	    = "documentId";
    public static final String Type			    = "type";

    /**
     * A value of -1 means whole values are compared. Once a positive value is stored, it is kept
     * for every later call on this class.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

    /**
     * Set on each entry by getMyBriefcasesAndHeaders to mark the entry that starts a group.
     */
    public boolean isHeader = false;
    
    /**
     * Returns all Briefcase items that are Active qmActive=1 & filtered by user's ID
     *
     */
    public static Cursor getBriefcaseForAttendee(String attendeeId){
        
        // Ordering by type keeps rows of one type next to each other, which grouping on that
        // column needs in order to produce one header per type.
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause(MyBriefcase.AttendeeId, attendeeId)
                .setOrderBy(Type)
                .execute();
        return cursor;
    }
    
    public static Cursor getBriefcaseWith(String documentId, String attendeeId) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause(MyBriefcase.AttendeeId, attendeeId)
                .setWhereClause(MyBriefcase.DocumentId, documentId)
                .setOrderBy(Type)
                .execute();
        return cursor;
    }
    
    public static ArrayList<MyBriefcase> getMyBriefcases(Cursor cursor) {
            
        ArrayList<MyBriefcase> briefcases = new ArrayList<MyBriefcase>();
        // Each record is built from the cursor at index i. The cursor is closed even when it is
        // empty, so callers must not use it afterwards.
        if(cursor.getCount()>0) {
            
            cursor.moveToFirst();
            MyBriefcase briefcase;
            for (int i = 0; i < cursor.getCount(); i++) {
                briefcase = new MyBriefcase(cursor, i);
                briefcases.add(briefcase);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return briefcases;
    }
    
    public static ArrayList<MyBriefcase> getMyBriefcasesAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {

        ArrayList<MyBriefcase> briefcases = new ArrayList<MyBriefcase>();
        // Only the first positive value ever passed takes effect. For example, calling with 3 and
        // later with 5 keeps comparing 3 characters.
        MyBriefcase.setNumberOfCharactersForHeader(numOfCharactersForHeader);
        // The empty starting value, together with the length check below, means an empty field
        // value never continues a group, so every such row opens its own header.
        String headerString = "";

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            MyBriefcase briefcase;
            for (int i = 0; i < cursor.getCount(); i++) {
                briefcase = new MyBriefcase(cursor, i);
                try {
                    String fieldValue = briefcase.getString(headerName);
                    
                     if (MyBriefcase.getNumberOfCharactersForHeader() > 0) {
                        // Example with N = 3: "Presentation" becomes "Pre". Values shorter than N
                        // are compared whole.
                        if(fieldValue.length()>= MyBriefcase.getNumberOfCharactersForHeader()){
                            fieldValue = fieldValue.substring(0, MyBriefcase.getNumberOfCharactersForHeader());
                        }
                    }

                    if (fieldValue.equals(headerString) && fieldValue.length() > 0) {
                        briefcase.isHeader = false;
                        briefcases.add(briefcase);
                    } else {
                        headerString = fieldValue;
                        // A new group adds the row twice: first flagged as a header, then as a
                        // second record for the same row flagged as a normal entry.
                        briefcase.isHeader = true;
                        briefcases.add(briefcase);
                        MyBriefcase nextHeader = new MyBriefcase(cursor, i);
                        nextHeader.isHeader = false;
                        briefcases.add(nextHeader);
                    }

                    cursor.moveToNext();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return briefcases;
    }

    /**
     * Gets the number of first N characters in the briefcase column which are to be used as the header name.
     * Default is -1, if greater than 0, then first N characters are grabbed and set as header name.
     *
     * @return number of characters
     */
    public static int getNumberOfCharactersForHeader(){
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }

    /**
     * Sets the number of first N characters in the briefcase column which are to be used as the header name.
     * This value will only be saved once.
     *
     * @param numberOfCharacters
     */
    private static void setNumberOfCharactersForHeader(int numberOfCharacters){
        // Zero or negative arguments never change the stored value.
        if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharacters > 0){
            NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharacters;
        }
    }
}
