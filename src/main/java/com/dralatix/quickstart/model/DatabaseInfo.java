/*
 * Reads per-database descriptive rows from the user database: names, category, time zone and
 * colour settings. Lookup constructors query by qmDatabaseId or by row id and hold the cursor in
 * mCursor, and a JSONObject constructor passes its data to ActiveRecord. DropTable empties the
 * table with a DELETE statement. The two static listing methods return cursors ordered by
 * shortName, one of them filtered by category.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecordException;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class DatabaseInfo extends ActiveRecord {

    public static final String TABLE_NAME =
            Database.TABLES_INFO.TABLES.DatabaseInfo.toString();

    /**
     * The id column is qmDatabaseId although the constant is DatabaseId.
     */
    public static final String DatabaseId  = "qmDatabaseId";
    public static final String ShortName   = "shortName";
    public static final String FullName    = "fullName";
    public static final String Description = "description";
    public static final String Category    = "category";


    public static final String TimeZone              = "timeZone";
    /**
     * The colour column names use the spelling colour while the constants use Color, so always go
     * through the constants.
     */
    public static final String Header1Color          = "header1Colour";
    public static final String Header2Color          = "header2Colour";
    public static final String BackgroundColor       = "backgroundColour";
    public static final String Foreground1Color      = "foreground1Colour";
    public static final String Foreground2Color      = "foreground2Colour";

    public DatabaseInfo() {
        super(TABLE_NAME, Database.USER_DB_NAME);
    }

    public DatabaseInfo(Cursor cursor) {
        super(TABLE_NAME, cursor, Database.USER_DB_NAME);
    }

    public DatabaseInfo(Cursor cursor, int position) {
        super(TABLE_NAME, cursor, position, Database.USER_DB_NAME);
    }

    public DatabaseInfo(String databaseId) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere(DatabaseId + "='" + String.valueOf(databaseId).replace("'", "''") + "'")
        .execute();
    }

    public DatabaseInfo(long DBID) {
        super(TABLE_NAME, Database.USER_DB_NAME);
        mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("_id=" + DBID)
        .execute();
    }

    public DatabaseInfo(JSONObject jsonObject) {
        super(jsonObject,TABLE_NAME, Database.USER_DB_NAME);
    }

    /**
     * Deletes all records from the table
     */
     public static void DropTable(Context mContext)
             throws ActiveRecordException {
         // DELETE without a WHERE clause removes every row but keeps the table and its schema.
         String stmt = "DELETE FROM " + TABLE_NAME;

         try{
             Database db = Database.getInstance(mContext,Database.USER_DB_NAME);
             // runQuery returns a cursor even for this statement, and no rows are read, so it is
             // closed straight away.
             Cursor cursor = db.runQuery(stmt);
             cursor.close();
         } catch(Exception e) {
             throw new ActiveRecordException("Failed to delete: "
                         + e.getMessage());
         }
     }

    /**
     * The category is quoted with its single quotes doubled, and results sort by shortName.
     */
    public static Cursor getDatabaseInfoGetDatabaseByCategory(String category) {
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setOrderBy(ShortName)
        .setWhere(Category + " = '" + String.valueOf(category).replace("'", "''") + "'")
        .execute();

        return cursor;
    }

    public static Cursor getDatabaseInfoGetAllDatabase() {
        Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setOrderBy(ShortName)
        .execute();

        return cursor;
    }
}
