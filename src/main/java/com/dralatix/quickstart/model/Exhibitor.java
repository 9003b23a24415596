/*
 * Maps rows of the exhibitors table to Exhibitor records and builds the queries that list them.
 * The static list methods return cursors limited to rows with qmActive = 1. getExhibitors or
 * getExhibitorsAndHeaders then walks such a cursor into a list; the second adds header entries
 * whenever the prefix of a chosen field changes. That prefix length sits in one static field
 * shared by every call. The constructors that take a key run their query and keep the resulting
 * cursor in the inherited mCursor.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Exhibitor extends ActiveRecord {
    
    /**
     * Column-name constants below are concatenated straight into SQL text by the query methods, so
     * they must match the table's column names exactly.
     */
    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Exhibitors.toString();
    public static final String Address = "address";
    public static final String BoothNumber = "boothNumber";
    public static final String Category = "category";
    public static final String City = "city";
    public static final String Company = "company";
    public static final String Country = "country";
    public static final String Description = "description";
    public static final String Email = "email";
    public static final String ExhibitorId = "exhibitorId";
    public static final String ImageUrl = "imageUrl";
    public static final String Location = "location";
    public static final String MainContactEmail = "mainContactEmail";
    public static final String MainContactFirstName = "mainContactFirstName";
    public static final String MainContactLastName = "mainContactLastName";
    public static final String MainContactPhone = "mainContactPhone";
    public static final String MainContactTitle = "mainContactTitle";
    public static final String Phone = "phone";
    public static final String SortOrder = "sortOrder";
    public static final String State = "state";
    public static final String Url = "url";
    public static final String ZipCode = "zipCode";
    
    /**
     * Shared across all calls: values above zero give the prefix length used to group headers, and
     * -1 turns truncation off.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
    
    /**
     * Set only by getExhibitorsAndHeaders, so a list can mark which entries open a group.
     */
    public boolean isHeader = false;
    
    public Exhibitor(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Exhibitor(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    public Exhibitor(String exhibitorId) {
        super(TABLE_NAME);
        // The row is not read here; the query result is kept in mCursor for the inherited record
        // code.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(ExhibitorId + "='" + escapeQuotes(exhibitorId) + "'").execute();

    }
 
    /**
     * Selects by boothNumber rather than exhibitorId; the second argument is what picks this
     * overload over the single-String constructor.
     */
    public Exhibitor(String boothNumber, boolean boolVal) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(BoothNumber + "='" + escapeQuotes(boothNumber) + "'").execute();
        
    }
    
    public Exhibitor(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id).execute();
        
    }
    
    /**
     * Rows are ordered first by sortOrder, then by the expression lowerFunction builds from
     * company, so sortOrder ties fall back to the company name.
     */
    public static Cursor getExhibitorsListSortedByCompany() {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive = 1")
                .setOrderBy(SortOrder,lowerFunction(Company)).execute(); 
        
        return cursor;
    }
    
    /**
     * Category is the first sort key, so rows of one category stay adjacent, which suits grouping
     * by category in getExhibitorsAndHeaders.
     */
    public static Cursor getExhibitorsListSortedByCategory() {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive = 1")
                .setOrderBy(Category, SortOrder, lowerFunction(Company)).execute();
        return cursor;
    }

    /**
     * The format turns into a substring match: for name "ab" the clause reads qmActive = 1 and
     * company like '%ab%', because %% in the format yields a literal %.
     */
    public static Cursor getExhibitorsFilterByName(String name) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(String.format("qmActive = 1 and company like '%%%s%%'", escapeQuotes(name)))
                .setOrderBy(SortOrder,lowerFunction(Company))
                .execute();

        return cursor;
    }
    
    /**
     * Substring match on country, built the same way as the name filter and sorted the same way.
     */
    public static Cursor getExhibitorsFilterByCountry(String country) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(String.format("qmActive = 1 and country like '%%%s%%'", escapeQuotes(country)))
                .setOrderBy(SortOrder,lowerFunction(Company))
                .execute();
        
        return cursor;
    }
    
    /**
     * Substring match on location, with the same clause form and ordering as the name filter.
     */
    public static Cursor getExhibitorsFilterByLocation(String location) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(String.format("qmActive = 1 and location like '%%%s%%'", escapeQuotes(location)))
                .setOrderBy(SortOrder,lowerFunction(Company))
                .execute();
        
        return cursor;
    }
    
    /**
     * Substring match on boothNumber, so "1" matches booths "1", "12" and "210".
     */
    public static Cursor getExhibitorsFilterByNumberBooth(String boothNumber) {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(String.format("qmActive = 1 and boothNumber like '%%%s%%'", escapeQuotes(boothNumber)))
                .setOrderBy(SortOrder,lowerFunction(Company))
                .execute();
        
        return cursor;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one Exhibitor per row, passing the row index, and steps the cursor forward after each
     * one; an empty cursor yields an empty list, never null, and the cursor is not closed here.
     */
    public static ArrayList<Exhibitor> getExhibitors(Cursor cursor) {
        ArrayList<Exhibitor> exhibitors = new ArrayList<Exhibitor>();
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                Exhibitor exhibitor = new Exhibitor(cursor, i);
                exhibitors.add(exhibitor);
                cursor.moveToNext();
            }
            return exhibitors;
        } else {
            return exhibitors;
        }
    }
    
    /**
     * Groups consecutive rows by the first numberOfChatacters characters of field. Each new group
     * adds two entries built from the same row: first one with isHeader true, then one with
     * isHeader false. Example with company and 1: Acme, Apex, Beta gives Acme(header), Acme, Apex,
     * Beta(header), Beta, so there are five entries.
     */
    public static ArrayList<Exhibitor> getExhibitorsAndHeaders(Cursor cursor, String field, int numberOfChatacters) throws NoSuchFieldException{
        ArrayList<Exhibitor> exhibitors = new ArrayList<Exhibitor>();
        setNumberOfCharactersForHeader(numberOfChatacters);
        String headerName = "";
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                final Exhibitor exhibitor = new Exhibitor(cursor, i);
                try {
                    String newHeader = exhibitor.getString(field);
                    // Only values at least as long as the limit are cut; with a limit of 3, "Ab"
                    // stays "Ab".
                    if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && newHeader.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
                        newHeader = newHeader.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
                    }
                    // An empty value always starts a new group, so several empty values in a row
                    // each get their own header.
                    if(!newHeader.equals(headerName) || newHeader.length() <= 0){
                        headerName = newHeader;
                        exhibitor.isHeader = true;
                        exhibitors.add(exhibitor);
                        final Exhibitor nextObject = new Exhibitor(cursor, i);
                        nextObject.isHeader = false;
                        exhibitors.add(nextObject);
                    } else {
                        exhibitor.isHeader = false;
                        exhibitors.add(exhibitor);
                    }
                    cursor.moveToNext();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } 
                
            }
            return exhibitors;
        } else {
            return exhibitors;
        }
    }
    
    public static int getNumberOfCharactersForHeader(){
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }
    
    /**
     * The latest call wins: any positive number is stored, while zero or a negative number resets
     * the field to -1, which switches off truncation.
     */
    private static void setNumberOfCharactersForHeader(int number){
        if(NUMBER_OF_CHARARCTERS_FOR_HEADER != number){
            if(number > 0){
                NUMBER_OF_CHARARCTERS_FOR_HEADER = number;
            } else {
                NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
            }
        }
    }
}
