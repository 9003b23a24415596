/*
 * Maps rows of the maps table to Map records. getAllMap returns the active rows ordered by
 * sortOrder, and the constructors look a single map up by mapId or by _id. Inside this package the
 * simple name Map refers to this class unless java.util.Map is imported by name.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class Map extends ActiveRecord {
    private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Maps.toString();
    public static final String Description = "description";
    public static final String Name = "name";
    public static final String ImageURL = "imageURL";
    public static final String MapId = "mapId";
    public static final String MimeType = "mimeType";
    public static final String ResourcesId = "resourcesId";
    
    public boolean isHeader = false;
    
    public Map(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Map(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    /**
     * Note the space before the quote in the clause; the quote-escaped mapId ends up inside a SQL
     * string literal.
     */
    public Map(String mapId) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(MapId +"= '" + escapeQuotes(mapId) + "'").execute();

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    public Map() {
        super(TABLE_NAME);
    }
    
    public Map(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id).execute();
        
    }
    
    /**
     * Only rows with qmActive = 1 are returned, sorted by the sortOrder column, which is named
     * here as a plain string because the class has no constant for it.
     */
    public static Cursor getAllMap(){
    	Cursor cursor = new QueryBuilder()
    	.setSelect("*")
    	.setFrom(TABLE_NAME)
    	.setWhere("qmActive = 1")
    	.setOrderBy("sortOrder")
    	.execute();

        return cursor;
    }
}
