/*
 * Maps rows of the landmarks table to Landmark records. Each landmark carries map coordinates and
 * a reference to a row in another table, held in tableReference and tableId.
 * getLandmarkByTableAndId looks a landmark up through that reference, and getAllLandmark returns
 * every active row. getLandmarks turns either cursor into a list.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Landmark extends ActiveRecord {
	
    private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Landmarks.toString();
    /**
     * Fixed strings naming other record kinds; they are separate from TABLE_NAME and are not used
     * by the queries shown here.
     */
    public static final String TABLE_EXHIBITOR = "Exhibitor";
    public static final String TABLE_INFOBOOTH = "Infobooth";
    public static final String TABLE_SPONSOR = "Sponsor";
    
    public static final String Description = "description";
    public static final String LandmarkId = "landmarkId";
    public static final String MapId = "mapId";
    public static final String Name = "name";
    public static final String Radius = "radius";
    public static final String TableId = "tableId";
    public static final String TableReference = "tableReference";
    public static final String Type = "type";
    public static final String X = "x";
    public static final String Y = "y";
    
    public boolean isHeader = false;
    
    public Landmark(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Landmark(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    public Landmark(String landmarkId) {
        super(TABLE_NAME);
        // Stores the query result in mCursor; the landmarkId value is quote-escaped before going
        // into the literal.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(LandmarkId +"='"+escapeQuotes(landmarkId) + "'").execute();

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    public Landmark() {
        super(TABLE_NAME);
    }
    
    public Landmark(long _id) {
        super(TABLE_NAME);
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("_id=" + _id).execute();
        
    }
    /**
     * return landmark by table type and table id
     */
    public static Cursor getLandmarkByTableAndId(String type, String tableId){
    	// Three equality conditions are added through setWhereClause: qmActive, tableReference
    	// matched to type, and tableId matched to tableId. The builder handles the quoting of
    	// these values.
    	Cursor cursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("qmActive", "1")
		.setWhereClause(TableReference, type)
		.setWhereClause(TableId, tableId)
		.execute();
    	
		return cursor;
	
    }
    
    /**
     * String.format is given no arguments here, so the clause passes through unchanged; no
     * ordering is set, so rows come back in whatever order the database returns.
     */
    public static Cursor getAllLandmark(){
    	Cursor cursor = new QueryBuilder()
    	.setSelect("*")
    	.setFrom(TABLE_NAME)
    	.setWhere(String.format("qmActive = 1"))
    	.execute();
    	
        return cursor;
    }
    
    /**
     * Wraps each row of the cursor, in order, as a Landmark at its index; the result is empty when
     * the cursor has no rows.
     */
    public static ArrayList<Landmark> getLandmarks(Cursor cursor) {
        ArrayList<Landmark> landmarks = new ArrayList<Landmark>();
        
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i=0; i < cursor.getCount(); i++){
                Landmark landmark = new Landmark(cursor, i);
                landmarks.add(landmark);
                cursor.moveToNext();
            }
            return landmarks;
        } else {
            return landmarks;
        }
    }
}
