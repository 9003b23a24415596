/*
 * Maps rows of the galleries table to Gallery records. getGalleriesList returns the published,
 * active rows. getGallerys and getGallerysAndHeaders turn that cursor into a list, the second
 * adding a header entry each time a field's prefix changes. The prefix length is a static field
 * that keeps the first positive value it ever receives, and later calls read it from there.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Gallery extends ActiveRecord {
    private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Galleries.toString();
    public static final String Description = "description";
    public static final String GalleryId = "galleryId";
    public static final String Publish = "publish";
    public static final String SmallImageUrl = "smallImageUrl";
    public static final String SortOrder = "sortOrder";
    public static final String Title = "title";
    
    /**
     * Holds -1 until the first positive length is set, then keeps that value for the life of the
     * class.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
    
    public boolean isHeader = false;
    
    public Gallery(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Gallery(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    public Gallery(String galleryId) {
        super(TABLE_NAME);
        // The query result is kept in the inherited mCursor; no row is read at construction.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(GalleryId + "='" + escapeQuotes(galleryId) + "'").execute();

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    public Gallery() {
        super(TABLE_NAME);
    }
    
    public Gallery(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id).execute();
        
    }

    /**
     * Publish and qmActive are compared to the quoted text '1'; order is sortOrder, then title.
     */
    public static Cursor getGalleriesList() {
        Cursor cursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(
                        Gallery.Publish + " = '1' and qmActive = '1'")
                        .setOrderBy(Gallery.SortOrder, Gallery.Title)
                        .execute();

        return cursor;
    }

    /**
     * Builds one Gallery per row at index i and advances the cursor each time; an empty cursor
     * gives an empty list.
     */
    public static ArrayList<Gallery> getGallerys(Cursor cursor) {
        ArrayList<Gallery> gallerys = new ArrayList<Gallery>();
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                Gallery gallery = new Gallery(cursor, i);
                gallerys.add(gallery);
                cursor.moveToNext();
            }
            return gallerys;
        } else {
            return gallerys;
        }
    }

    /**
     * Works like the exhibitor version: each change of the truncated field value adds the row
     * twice, first flagged as a header and then as a plain item. An empty value always opens a new
     * group.
     */
    public static ArrayList<Gallery> getGallerysAndHeaders(Cursor cursor, String field, int numberOfChatacters) throws NoSuchFieldException{
        ArrayList<Gallery> gallerys = new ArrayList<Gallery>();
        setNumberOfCharactersForHeader(numberOfChatacters);
        String headerName = "";
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                Gallery gallery = new Gallery(cursor, i);
                try {
                    String newHeader = gallery.getString(field);
                    // The length used here may come from an earlier call, because the setter
                    // ignores new values once one has been stored.
                    if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && newHeader.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
                        newHeader = newHeader.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
                    }
                    if(!newHeader.equals(headerName) || newHeader.length() <= 0){
                        headerName = newHeader;
                        gallery.isHeader = true;
                        gallerys.add(gallery);
                        Gallery nextObject = new Gallery(cursor, i);
                        nextObject.isHeader = false;
                        gallerys.add(nextObject);
                    } else {
                        gallery.isHeader = false;
                        gallerys.add(gallery);
                    }
                    cursor.moveToNext();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } 
                
            }
            return gallerys;
        } else {
            return gallerys;
        }
    }
    
    public static int getNumberOfCharactersForHeader(){
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }
    
    /**
     * Assigns only while the field is still negative and the number is positive, so with calls of
     * 2 and then 4, the length stays 2.
     */
    private static void setNumberOfCharactersForHeader(int number){
        if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0){
            if(number > 0){
                NUMBER_OF_CHARARCTERS_FOR_HEADER = number;
            }
        }
    }
}
