/*
 * Looks up text entries in the literals table, either by literalId, by row _id, or by literalKey.
 * getLiteralByKey queries on the key and wraps the first matching row, returning null when no row
 * matches. The key-based constructors store their query cursor in the inherited mCursor.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class Literal extends ActiveRecord {
    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Literals.toString();
    public static final String LiteralId = "literalId";
    public static final String LiteralKey = "literalKey";
    public static final String AndroidStr = "AndroidStr";
    public static final String BlackBerryStr = "BlackBerryStr";
    public static final String iPhoneStr = "iPhoneStr";
    public static final String WP7Str = "WP7Str";
    public static final String WebSiteStr = "WebSiteStr";
    
    /**
     * A literalKey value written as a constant so callers can pass it to getLiteralByKey.
     */
    public static final String LITERAL_GAME_ON_LEADERBOARD = "gameOnLeaderBoard";
    
    public static final String TAG = Literal.class.getSimpleName();
    
    public Literal(Cursor cursor) {
        super(TABLE_NAME, cursor);
        
    }

    public Literal(Cursor cursor, int index) {
        super(TABLE_NAME, cursor, index);
    }

    public Literal(String id){
        super(TABLE_NAME);
        // The id is quote-escaped and placed inside a SQL string literal in the where clause.
        final String selectString = LiteralId + "='" + escapeQuotes(id) + "'";
        mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
                .setWhere(selectString).execute();
        
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    public Literal(long id){
        super(TABLE_NAME);
        mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + id).execute();
    }
    
    /**
     * Returns the Literal entry for that key
     */
    public static Literal getLiteralByKey(String key){
        // When several rows share the key, only the first is used, because the cursor is moved to
        // row 0 before the Literal is built.
        Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(LiteralKey, key).execute();
        
        if(cursor.getCount() > 0){
            Log.e(TAG, "Duplicate key found in table: " + key);
            cursor.moveToFirst();
            return new Literal(cursor);
        }
        return null;
    }
}
