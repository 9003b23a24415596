/*
 * Maps rows of the info booths table to InfoBooth records. The two list queries return active,
 * published rows sorted by sortOrder and then by lowerFunction of title; one of them also filters
 * by type. getInfoBooths and getInfoBoothsAndHeaders turn such a cursor into a list, the second
 * inserting header entries at each change of a field's prefix. That prefix length is a static
 * field which keeps the first positive value passed to it.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class InfoBooth extends ActiveRecord {
    private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.InfoBooths.toString();
    public static final String Content = "content";
    public static final String InfoBoothId = "infoBoothId";
    public static final String SortOrder = "sortOrder";
    public static final String Title = "title";
    
    /**
     * Stays -1 until a positive length arrives, and after that it does not change again.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
    
    public boolean isHeader = false;
    
    public InfoBooth(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public InfoBooth(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    public InfoBooth(String infoboothId) {
        super(TABLE_NAME);
        // The column name is written inline rather than taken from the InfoBoothId constant; the
        // result cursor is stored in mCursor.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("infoboothId='" + escapeQuotes(infoboothId) + "'").execute();

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    public InfoBooth() {
        super(TABLE_NAME);
    }
    
    public InfoBooth(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id).execute();
        
    }
    
    /**
     * The where conditions go to setWhere as separate arguments, and QueryBuilder combines them
     * into one clause.
     */
    public static Cursor getInfoBoothsList() {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive = 1","publish = 1")
                .setOrderBy(SortOrder,lowerFunction(Title)).execute();
        return cursor;
    }

    /**
     * The type value is quote-escaped and compared for an exact match, unlike the LIKE filters on
     * exhibitors.
     */
    public static Cursor getInfoBoothsByType(String type) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive = 1",	
                		"type = '"+escapeQuotes(type)+"'",
                		"publish = 1")
                .setOrderBy(SortOrder,lowerFunction(Title)).execute();
        return cursor;
    }

    /**
     * Returns a list in cursor order with one InfoBooth per row; a cursor with no rows yields an
     * empty list.
     */
    public static ArrayList<InfoBooth> getInfoBooths(Cursor cursor) {
        ArrayList<InfoBooth> infoBooths = new ArrayList<InfoBooth>();
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                InfoBooth infoBooth = new InfoBooth(cursor, i);
                infoBooths.add(infoBooth);
                cursor.moveToNext();
            }
            return infoBooths;
        } else {
            return infoBooths;
        }
    }

    /**
     * Each change of the truncated field value adds two entries for the same row, the first marked
     * isHeader and the second not. With a limit of 1, titles Alpha and Beta give four entries.
     */
    public static ArrayList<InfoBooth> getInfoBoothsAndHeaders(Cursor cursor, String field, int numberOfChatacters) throws NoSuchFieldException{
        ArrayList<InfoBooth> infoBooths = new ArrayList<InfoBooth>();
        setNumberOfCharactersForHeader(numberOfChatacters);
        String headerName = "";
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                InfoBooth infoBooth = new InfoBooth(cursor, i);
                try {
                    String newHeader = infoBooth.getString(field);
                    // Values shorter than the stored length stay whole; longer ones are cut to it.
                    if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && newHeader.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
                        newHeader = newHeader.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
                    }
                    if(!newHeader.equals(headerName) || newHeader.length() <= 0){
                        headerName = newHeader;
                        infoBooth.isHeader = true;
                        infoBooths.add(infoBooth);
                        InfoBooth nextObject = new InfoBooth(cursor, i);
                        nextObject.isHeader = false;
                        infoBooths.add(nextObject);
                    } else {
                        infoBooth.isHeader = false;
                        infoBooths.add(infoBooth);
                    }
                    cursor.moveToNext();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } 
                
            }
            return infoBooths;
        } else {
            return infoBooths;
        }
    }
    
    public static int getNumberOfCharactersForHeader(){
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }
    
    /**
     * Once a positive length is stored, later values are ignored; a zero or negative number before
     * that leaves the field at -1.
     */
    private static void setNumberOfCharactersForHeader(int number){
        if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0){
            if(number > 0){
                NUMBER_OF_CHARARCTERS_FOR_HEADER = number;
            }
        }
    }
}
