package com.dralatix.quickstart.activerecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

/**
 * Class that reads the table structure from the database schema.
 *
 */
public class DatabaseParser {

    /**
     * Initializes and returns a the tables from the database.
     * 
     * @return
     */
    static final Hashtable<String, Hashtable<String, String>> parseTables(SQLiteDatabase db) {
        Hashtable<String, Hashtable<String, String>> tables = new Hashtable<String, Hashtable<String, String>>();

        try {
            String query = "SELECT name FROM sqlite_master WHERE type='table'";
            Cursor cursor = db.rawQuery(query, null);

            // The exception is caught below, so an empty schema yields an empty map.
            if (cursor.getCount() == 0) {
                throw new ActiveRecordException("No tables found in database");
            }

            // Move to beggining of the cursor
            cursor.moveToFirst();

            // Iterate over the tables
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                String tableName = cursor.getString(0);
                Hashtable<String, String> columns = parseTable(db, tableName);
                tables.put(tableName, columns);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tables;
    }

    /**
     * Grabs the tables structure and parses it into columns.
     * 
     * @param tableName
     * @return
     */
    static final Hashtable<String, String> parseTable(SQLiteDatabase db, String tableName) {
        Hashtable<String, String> cols = new Hashtable<String, String>();
        String query = "SELECT sql FROM sqlite_master WHERE tbl_name='" + tableName + "' AND type='table'";
        String stmt = null;

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() == 0) {
                throw new ActiveRecordException("Unknown Object:'" + tableName + "'");
            }

            // Move to the beginning of the cursor
            cursor.moveToFirst();
            stmt = cursor.getString(0);

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Gated by the opening bracket in the create table statement
        stmt = stmt.substring(stmt.indexOf("(") + 1);

        // Does not include the end bracketc
        String[] columnDefs = stmt.substring(0, stmt.length() - 1).split(",");

        for (String cdef : columnDefs) {
            String[] info = cdef.trim().split(" ");
            // Parts with fewer than two words are skipped. Only the type is upper-cased; the
            // column name keeps its case.
            if (info.length >= 2) {
                String colName = info[0];
                String colType = info[1];
                cols.put(colName.trim(), colType.toUpperCase());
            }
        }

        return cols;
    }
}
