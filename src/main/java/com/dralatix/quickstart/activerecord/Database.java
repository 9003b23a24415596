package com.dralatix.quickstart.activerecord;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Simple class that extends the SQLiteOpenHelper and manages the connection to
 * the database. It will open a connection to the database via the
 * Globals.DB_LOCATION IF it exists, otherwise it will copy it out of the assets
 * folder.
 * 
 * Connections to the database are stored in a Hashtable to avoid multiple
 * connections, so you should not have to worry about handling them directly.
 *
 */
public class Database extends SQLiteOpenHelper {

    private static final String TAG = Database.class.getSimpleName();
    private static ProgressDialog progressDialog = null;

    private SQLiteDatabase SQL_DB;
    private static Database defaultDB;

    public static String CONFERENCE_DB_ALIAS = "ConferenceDB";
    public static String CONFERENCE_DB_NAME = "ConferenceDB.mp3";

    public static final String USER_DB_ALIAS = "UserInfoDB";
    public static String USER_DB_NAME = "UserInfoDB.mp3";

    public static String CONFERENCE_NAME_JSON = "default";

    public static String SQL_ATTACH_CONFERENCEDB = "attach database '" + Globals.DB_LOCATION + CONFERENCE_DB_NAME
            + "' as " + CONFERENCE_DB_ALIAS + ";";
    public static String SQL_ATTACH_USERINFODB = "attach database '" + Globals.DB_LOCATION + USER_DB_NAME
            + "' as UserInfoDB;";

    public static String SQL_DETACH_CONFERENCEDB = "detach database " + CONFERENCE_DB_ALIAS;
    public static String SQL_DETACH_USERINFODB = "detach database UserInfoDB";

    private static Hashtable<String, SQLiteDatabase> DATABASES = new Hashtable<String, SQLiteDatabase>();
    private static Hashtable<String, Hashtable<String, String>> TABLES = new Hashtable<String, Hashtable<String, String>>();
    private static Hashtable<String, Boolean> hasAttachedOtherDB = new Hashtable<String, Boolean>();
    private boolean hasAttachedOtherDBs = false;

    /**
     * Static for different database tables and the objects they are associated
     * with.
     *
     */
    public interface TABLES_INFO {

        /**
         * Table names and the object names they map to.
         *
         */
        public enum TABLES {
            Ads("Ads", "Ad"),
            AdTypes("AdTypes", "AdType"),
            Article("Articles", "Article"),
            Attendees("Attendees", "Attendee"),
            AttendeeEventLinks("AttendeeEventLinks", "AttendeeEventLink"),
            BannerAds("BannerAds", "BannerAd"),
            BriefCases("BriefCases", "BriefCase"),
            Documents("Documents", "Document"),
            Events("Events", "Event"),
            EventSpeakerLinks("EventSpeakerLinks", "EventSpeakerLink"),
            EventTrackLinks("EventTrackLinks", "EventTrackLink"),
            EventVenueLinks("EventVenueLinks", "EventVenueLink"),
            Exhibitors("Exhibitors", "Exhibitor"),
            Galleries("Gallerys", "Gallery"),
            InfoBooths("InfoBooths", "InfoBooth"),
            Landmarks("Landmarks", "Landmark"),
            Literals("Literals", "Literal"),
            Maps("Maps", "Map"),
            Messages("Messages", "Message"),
            MyNotes("MyNotes", "MyNote"),
            MySchedules("MySchedules", "MySchedule"),
            Photos("Photos", "Photo"),
            Sponsors("Sponsors", "Sponsor"),
            Speakers("Speakers", "Speaker"),
            SpeakerCategorys("SpeakerCategorys", "SpeakerCategory"),
            CompletedSurveys("CompletedSurveys", "CompletedSurvey"),
            CompletedPolls("CompletedPolls", "CompletedPoll"),
            SurveyAnswers("SurveyAnswers", "SurveyAnswer"),
            SurveyTemplates("SurveyTemplates", "SurveyTemplate"),
            SurveyTemplateEventLinks("SurveyTemplateEventLinks", "SurveyTemplateEventLink"),
            SurveyQuestions("SurveyQuestions", "SurveyQuestion"),
            Tracks("Tracks", "Track"),
            Venues("Venues", "Venue"),
            Videos("Videos", "Video"),
            DatabaseInfo("QMDatabases", "QMDatabase");

            private final String table;
            private final String object;

            private TABLES(String table, String object) {
                this.table = table;
                this.object = object;
            }

            public String toString() {
                return table;
            }

            public String getObjectName() {
                return object;
            }
        }
    }

    /**
     * Constructor is disallowed to keep a single connection to the database per
     * instance.
     *
     * @param context
     * @param name
     */
    private Database(Context context, String name) {
        super(context, name, null, 1);

        SQL_DB = SQLiteDatabase.openDatabase(Globals.DB_LOCATION + name, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (!SQL_DB.isOpen()) {
            try {
                SQL_DB = SQLiteDatabase.openDatabase(Globals.DB_LOCATION + name, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An instance bound to a connection already opened, so that it keeps its
     * own connection whatever database later callers ask for.
     */
    private Database(Context context, String name, SQLiteDatabase sqlDb) {
        super(context, name, null, 1);
        SQL_DB = sqlDb;
    }

    /**
     * Static method to get the instance of the Database class.
     *
     * @param context
     * @param name
     * @return
     */
    public static synchronized Database getInstance(Context context, String name) {
        if (DATABASES.containsKey(Globals.DB_LOCATION + name)) {
            SQLiteDatabase sqlDb = DATABASES.get(Globals.DB_LOCATION + name);
            if (!sqlDb.isOpen()) {
                try {
                    sqlDb = SQLiteDatabase.openDatabase(Globals.DB_LOCATION + name, null,
                            SQLiteDatabase.OPEN_READWRITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DATABASES.put(Globals.DB_LOCATION + name, sqlDb);
            }
        } else {
            if (!new File(getDbPath(name)).exists()) {
                // create database if not found
                try {
                    copyDataBase(context, name);
                } catch (IOException e) {
                    hasAttachedOtherDB = new Hashtable<String, Boolean>();
                    Bundle args = new Bundle();
                    QMCommon.launchDetailsActivity(context, args, "DownloadDatabaseDetails");
                    if (defaultDB == null) defaultDB = new Database(context, name, null);
                    defaultDB.SQL_DB = DATABASES.get(Globals.DB_LOCATION_DEFAULT + "default/ConferenceDB.mp3");
                    if (defaultDB.SQL_DB == null || !defaultDB.SQL_DB.isOpen()) {
                        try {
                            defaultDB.SQL_DB = SQLiteDatabase.openDatabase(Globals.DB_LOCATION_DEFAULT
                                    + "default/ConferenceDB.mp3", null, SQLiteDatabase.OPEN_READWRITE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (defaultDB.SQL_DB != null) {
                            DATABASES.put(Globals.DB_LOCATION + name, defaultDB.SQL_DB);
                        }
                    }
                    return new Database(context, name, defaultDB.SQL_DB);
                }
            }
            defaultDB = new Database(context, name);
            DATABASES.put(Globals.DB_LOCATION + name, defaultDB.SQL_DB);
        }
        return new Database(context, name, DATABASES.get(Globals.DB_LOCATION + name));
    }

    /**
     * Retrieves the instance of the Database and attaches an alternate database
     * if necessary.
     *
     * @pre getInstance() method requires parameters must always be in this
     * order: getInstance(Context, USER_DB_NAME) then getInstance(Context,
     * CONFERENCE_DB_NAME)
     * @param context
     * @param name
     * @return Database
     */
    public static Database getInstanceWithAttachedDB(Context context, String name) {
        getInstance(context, USER_DB_NAME);
        Database db = getInstance(context, name);

        if (!hasAttachedOtherDB.containsKey(name) || !hasAttachedOtherDB.get(name)) {
            if (name.equals(CONFERENCE_DB_NAME)) {
                SQL_ATTACH_USERINFODB = "attach database '" + Globals.DB_LOCATION + USER_DB_NAME + "' as UserInfoDB;";
                db.SQL_DB.execSQL(SQL_ATTACH_USERINFODB);
            } else {
                SQL_ATTACH_CONFERENCEDB = "attach database '" + Globals.DB_LOCATION + CONFERENCE_DB_NAME + "' as "
                        + CONFERENCE_DB_ALIAS + ";";
                db.SQL_DB.execSQL(SQL_ATTACH_CONFERENCEDB);
            }

            hasAttachedOtherDB.put(name, true);
        }

        return db;
    }

    /**
     * Detach databases
     */
    public static void detachDatabases(Context context) {
        // iterate over a copy since entries are removed inside the loop
        for (String name : new ArrayList<String>(hasAttachedOtherDB.keySet())) {
            Database db = getInstance(context, name);
            if (name.equals(CONFERENCE_DB_NAME)) {
                SQL_DETACH_USERINFODB = "detach database UserInfoDB";
                db.SQL_DB.execSQL(SQL_DETACH_USERINFODB);
                hasAttachedOtherDB.remove(name);
            } else if (name.equals(USER_DB_NAME)) {
                SQL_DETACH_CONFERENCEDB = "detach database " + CONFERENCE_DB_ALIAS;
                db.SQL_DB.execSQL(SQL_DETACH_CONFERENCEDB);
                hasAttachedOtherDB.remove(name);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Crux of active record. Simply used for creating the table list. The
     * database structure is parsed in {@link DatabaseParser} and loaded into a
     * Hashtable that has a strict format.
     */
    public void parseTables() {
        TABLES = DatabaseParser.parseTables(SQL_DB);
    }

    /**
     * Getter for a parsed table. Tables not yet parsed are parsed and cached.
     *
     * @param table
     * @return
     */
    public Hashtable<String, String> getTable(String table) {
        Hashtable<String, String> tableDef = null;
        if (TABLES.containsKey(table)) {
            tableDef = TABLES.get(table);
        } else {
            tableDef = DatabaseParser.parseTable(SQL_DB, table);
            TABLES.put(table, tableDef);
        }
        return tableDef;
    }

    /**
     * Method for running queries.
     *
     * @param query
     * @return
     */
    public Cursor runQuery(String query) {

        Cursor c = SQL_DB.rawQuery(query, null);

        if (c.getCount() > 0) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Method for inserting data from model.
     *
     * @param table
     * @param columns
     * @param cv
     * @return
     * @throws Exception
     */
    public long insert(String table, Object columns, ContentValues cv) throws Exception {
        long id = SQL_DB.insert(table, null, cv);

        if (id == -1) {
            Log.d(TAG, "Failed to insert " + table + " " + cv.toString());
        }

        return id;
    }

    /**
     * Method for reinserting data from the model.
     *
     * @param table
     * @param where
     * @param cv
     * @return
     * @throws Exception
     */
    public long replace(String table, Object where, ContentValues cv) throws Exception {
        long id = SQL_DB.replace(table, null, cv);

        if (id == -1) {
            Log.w(TAG, "Failed to replace " + table + " " + cv.toString());
            throw new Exception("Error trying to insert/replace row into " + table);
        }
        return id;
    }

    /**
     * Updates a model in the database, returns the number of rows affected, or
     * -1 on error.
     *
     * @param table
     * @param cv
     * @param where
     * @param whereArgs
     * @return
     * @throws Exception
     */
    public long update(String table, ContentValues cv, String where, String[] whereArgs) throws Exception {
        long result = -1;

        try {
            result = SQL_DB.update(table, cv, where, whereArgs);

            if (result < 1) {
                Log.d(TAG, "Failed to update " + table + " " + cv.toString());
            }
        } catch (SQLException ex) {
            Log.d(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * Deletes the rows whose key column matches the given key.
     *
     * @param table
     * @param column
     * @param whereArgs
     * @throws Exception
     */
    public void delete(String table, String column, String whereArgs) throws Exception {
        try {
            SQL_DB.delete(table, column + "= ?", new String[] { String.valueOf(whereArgs) });

        } catch (SQLException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /*
     * Methods to begin/end a transaction for fast performance.
     */

    public void beginTransaction() {
        SQL_DB.beginTransaction();
    }

    public void setTransactionSuccessful() {
        SQL_DB.setTransactionSuccessful();
    }

    public void endTransaction() {
        SQL_DB.endTransaction();
    }

    /**
     * Detaches the databases, closes connections outside Globals.DB_LOCATION
     * and reopens those inside it.
     */
    public static void closedAllDB() {
        detachDatabases(Globals.context);

        Enumeration<String> listKeys = DATABASES.keys();
        while (listKeys.hasMoreElements()) {
            String key = listKeys.nextElement();

            defaultDB.SQL_DB = DATABASES.get(key);

            if (!key.contains(Globals.DB_LOCATION)) {
                defaultDB.SQL_DB.close();
            } else {
                try {
                    defaultDB.SQL_DB = SQLiteDatabase.openDatabase(key, null, SQLiteDatabase.OPEN_READWRITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DATABASES.put(key, defaultDB.SQL_DB);
        }
    }

    /**
     * Method for updating the database dynamically. After downloading a new
     * database, this can be called to process the new database.
     *
     * @param name
     * @param existingDBName
     */
    public static void swapDatabase(String name, String existingDBName) {
        File newDb = new File(name);

        if (newDb.exists() && checkDatabase(name)) {
            deleteDatabase(getDbPath(CONFERENCE_DB_NAME), existingDBName);

            File conferenceDbFile = new File(getDbPath(CONFERENCE_DB_NAME));
            newDb.renameTo(conferenceDbFile);

            defaultDB = getInstance(Globals.context, CONFERENCE_DB_NAME);
            if (defaultDB != null) {
                defaultDB.SQL_DB.close();
            }

            if (checkDatabase(Globals.DB_LOCATION + CONFERENCE_DB_NAME)) {
                DATABASES.remove(CONFERENCE_DB_NAME);
            }

            ActivityUtility.setDatabaseName(CONFERENCE_DB_ALIAS, true);

            closedAllDB();
        }
    }

    /**
     * For nested apps, swaps in the conference database when the stored
     * database name is not the conference database alias.
     */
    public static void swapNestedDatabases() {
        if (Globals.APP_IS_NESTED_APP) {
            if (!CONFERENCE_DB_ALIAS.equals(ActivityUtility.getStringSharedPreferences(Globals.context, "nameDatabase"))) {
                swapDatabase(Globals.DB_LOCATION + CONFERENCE_DB_NAME, CONFERENCE_DB_NAME);
            }

        }
    }

    /**
     * Method to check the database.
     *
     * @param name
     * @return
     */
    private static boolean checkDatabase(String name) {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(name, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            checkDB.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return checkDB != null ? true : false;
    }

    /**
     * Cleanup method for database related files in the swapDatabase method.
     *
     * @param dbName
     * @param existingDBName
     * @return
     */
    private static boolean deleteDatabase(String dbName, String existingDBName) {
        boolean b;
        try {
            if (existingDBName.contains("_Conference.mp3")) {
                if (DATABASES.containsKey(dbName)) {
                    SQLiteDatabase sqldb = DATABASES.get(dbName);
                    sqldb.close();
                    DATABASES.remove(dbName);
                }
                File dbFile = new File(dbName);
                if (dbFile.exists()) {
                    dbFile.delete();
                }
            }
            b = true;
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * Method to copy the default data base from assets
     *
     */
    private static void copyDataBase(Context context, String name) throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(name);
        String outFileName = Globals.DB_LOCATION + name;

        File defaultDir = new File(Globals.DB_LOCATION_DEFAULT);
        if (!defaultDir.exists()) {
            defaultDir.mkdir();
        }

        File dbDir = new File(Globals.DB_LOCATION);
        if (!dbDir.exists()) {
            dbDir.mkdir();
        }

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Empties a table in the database.
     *
     * @param tableName
     * @param dbName
     * @return
     */
    public static boolean clearTable(String tableName, String dbName) {
        boolean cleared = false;

        if (DATABASES.containsKey(dbName)) {
            SQLiteDatabase sqldb = DATABASES.get(dbName);
            String sql = "DELETE FROM " + tableName;
            try {
                sqldb.execSQL(sql);
                cleared = true;
            } catch (SQLException e) {

            }
        }

        return cleared;
    }

    /**
     * Stores the last server update time in the user database.
     *
     * @param now
     * @return
     */
    public static long setLastServerUpdate(long now) {
        ContentValues values = new ContentValues();

        values.put("LastServerUpdate", (int) now);
        values.put("shortName", CONFERENCE_NAME_JSON);

        Database instance = Database.getInstance(Globals.context, USER_DB_NAME);

        try {
            instance.update("LastServerUpdate", values, null, null);
        } catch (Exception e) {
            Log.d(TAG, "Unable to update LastServerUpdate");
        }

        return now;
    }

    /**
     * Finds the last time the users database reported being updated.
     *
     * @param context
     * @return
     */
    public static long getLastServerUpdate(Context context) {
        Database db = getInstance(context, USER_DB_NAME);

        String sql = "SELECT LastServerUpdate FROM LastServerUpdate where shortName = '" + CONFERENCE_NAME_JSON + "'";
        Cursor cursor = db.runQuery(sql);
        long lastServerUpdate = 0;

        try {
            cursor.moveToPosition(0);
            lastServerUpdate = cursor.getLong(0);
        } catch (Exception e) {
            sql = "INSERT INTO LastServerUpdate (LastServerUpdate, shortName) VALUES (" + 0 + ", '"
                    + CONFERENCE_NAME_JSON + "')";
            cursor.close();
            cursor = db.runQuery(sql);
            Globals.DB_DOWNLOAD = true;
        }
        cursor.close();
        return lastServerUpdate;
    }

    /**
     * Creates the the full path to a DB file.
     *
     * @param databaseName
     * @return
     */
    public static String getDbPath(String databaseName) {
        return Globals.DB_LOCATION + databaseName;
    }

    /**
     * Turns a plural table name into its singular object name.
     *
     * @param input
     * @return
     */
    public static String getObjectNameFrom(String input) {
        int length = input.length();
        if (length != 0) {
            if (input.endsWith("ies")) {
                int i = length - 3;
                String newInput = input.substring(0, i).concat("y");
                input = newInput;
            } else if (input.charAt(length - 1) == 's') {
                input = input.substring(0, length - 1);
            }
        }
        return input;
    }

    /**
     * Deletes the database files and their folder, unless the default location
     * is in use.
     */
    public static void deleteDababase() {
        if (!Globals.DB_LOCATION.equals(Globals.DB_LOCATION_DEFAULT + "default/")) {
            File conferenceDbFile = new File(Globals.DB_LOCATION + CONFERENCE_DB_NAME);
            if (conferenceDbFile.exists()) {
                conferenceDbFile.delete();
            }

            File userDbFile = new File(Globals.DB_LOCATION + USER_DB_NAME);
            if (userDbFile.exists()) {
                userDbFile.delete();
            }

            File dbDir = new File(Globals.DB_LOCATION);
            if (dbDir.exists()) {
                dbDir.delete();
            }

            DATABASES.remove(Globals.DB_LOCATION + CONFERENCE_DB_NAME);
            DATABASES.remove(Globals.DB_LOCATION + USER_DB_NAME);
        }
    }

}
