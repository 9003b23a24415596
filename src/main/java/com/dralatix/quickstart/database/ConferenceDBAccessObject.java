/*
 * Gives the app one shared SQLite connection to a conference database that ships as an asset, plus
 * fixed queries that return each content table as Android Cursors. When the file at DB_PATH +
 * DB_NAME will not open, it is copied there from the assets. The resulting handle lives in the
 * static myDataBase field, which every instance and static method shares, so opening, swapping or
 * closing it through any path changes what all later calls see. swapDatabase replaces the file on
 * disk and reopens that handle. Query wrappers run a constant SQL string as is, format a numeric
 * _id into it, or bind a string id as a parameter; every SELECT constant returns only rows whose
 * qmActive is 1.
 */
package com.dralatix.quickstart.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.dralatix.quickstart.configuration.Globals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Access the database directly, not through a content provider
 *
 */
public class ConferenceDBAccessObject extends SQLiteOpenHelper {
	
	private final static String TAG = "ConferenceDBAccess";
    /**
     * Set by every constructor call, so the most recently built instance decides which Context
     * insert uses to show its failure message.
     */
    private static Context myContext;
 
    /**
     * Database path does not change. Use DB swap to alter the database
     */
    private static String DB_PATH = Globals.DB_LOCATION;
    
    /**
     * One name serves three roles: the asset that copyDataBase opens, the file name appended to
     * DB_PATH everywhere, and the database name handed to SQLiteOpenHelper in the constructor.
     * Changing it changes all three at once.
     */
    private static String DB_NAME = "ConferenceDB.mp3";
    
    /**
     * The single connection behind every query, insert, update and transaction method. It stays
     * null until initialize, openDataBase or swapDatabase assigns it, and because it is static,
     * closing it through one instance closes it for all.
     */
    public static SQLiteDatabase myDataBase; 
    /**
     * Holds the helper built by initialize; once it is non-null, initialize returns at once, so
     * the check, copy and open happen at most once while it stays set.
     */
    private static ConferenceDBAccessObject conferenceDBAccessObj;
    
    // ===========================================================
	// Constructor
	// ===========================================================
	
    public ConferenceDBAccessObject(Context context) {
    	// Version 1 with no cursor factory; SQLiteOpenHelper passes a file stored at version 0 to
    	// onCreate and one below the requested version to onUpgrade, and both hooks are empty
    	// here, so the tables are never created or migrated by this class.
    	super(context, DB_NAME, null, 1);
        ConferenceDBAccessObject.myContext = context;    	
    }	
	/**
	 * Prepares the shared connection on first use: it makes sure a database opens at DB_PATH +
	 * DB_NAME, copying it from the assets when the open test fails, then builds the helper and
	 * stores its writable database in myDataBase. Because of the null check on the singleton,
	 * later calls return without reopening, even when they pass another Context.
	 */
	private static void initialize(Context context){		
		if(conferenceDBAccessObj == null){
			// Existence is judged by whether SQLite can open the file read-only, so a missing file
			// and a file that raises an SQLiteException on open both lead to a fresh copy.
			boolean dbExist = checkDatabase();
			if(!dbExist){
	        	try {  
	        		// copy the bundled database from the assets into place
	    			copyDataBase(context);  
	
	    		} catch (IOException e) {  
	    			// A failed copy aborts as an unchecked exception before the singleton is
	    			// assigned, so a later call runs the check and the copy again.
	    			throw new RuntimeException("Error copying database", e);
	    		}
	        }
			conferenceDBAccessObj = new ConferenceDBAccessObject(context);
			// The handle obtained here becomes the shared connection; since onCreate is empty, the
			// tables it exposes must already exist in the database file itself.
			myDataBase = conferenceDBAccessObj.getWritableDatabase();			
		}
	}	
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    protected static boolean checkDatabase(String filename){
       // Stays null unless the open succeeds, so it doubles as the success flag returned below.
       SQLiteDatabase checkDB = null;
 
    	try{
    		checkDB = SQLiteDatabase.openDatabase(filename, null, 
    				SQLiteDatabase.OPEN_READONLY);
    		// The handle is closed at once because only the fact that opening worked matters;
    		// leaving it open would keep a second connection to the same file.
    		checkDB.close();
    	}catch(SQLiteException e){
    		// database does't exist yet.
    	}
 
    	// True only when openDatabase returned without an SQLiteException; a path that does not
    	// exist fails the read-only open and yields false.
    	return checkDB != null ? true : false;    	
    }
    
    protected static boolean checkDatabase(){
        // The full path is plain concatenation, so DB_PATH must end with a separator; a DB_PATH of
        // "db" would produce "dbConferenceDB.mp3" instead of a file inside that directory.
        return checkDatabase(DB_PATH + DB_NAME);    	
     }
 
    /**
     * This is just needed for compilation
     */
    @Override
	public void onCreate(SQLiteDatabase db) {}
    /**
     * No migration runs here; a file with a different schema reaches the app only by being copied
     * in whole from the assets or swapped in through swapDatabase.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
 
    /**
     * Copies your database from your local assets-folder to the database location,
     * from where it can be accessed and handled.
     * This is done by transferring ByteStream.
     * */
    protected static void copyDataBase(Context context) throws IOException{
    
    	//Open your local db as the input stream
    	InputStream myInput = context.getAssets().open(DB_NAME);
    
    	// Path to the target db
    	String outFileName = DB_PATH + DB_NAME;
    
    	// mkdir creates only the last directory level, so the parent of DB_PATH must already
    	// exist; its result is not checked, and a directory that is still missing surfaces as a
    	// FileNotFoundException from the FileOutputStream below.
    	File f = new File(DB_PATH);
    	if(!f.exists()){
    		f.mkdir();
    	}
    
    	//Open the target db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
    
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	// Holds how many bytes the last read delivered, which may be fewer than the 1024-byte
    	// buffer.
    	int length;
    	// Copies in chunks until read reports no more data: a 2,500-byte asset is written as
    	// 1,024, 1,024 and 452 bytes, then read returns -1 and the loop ends. Writing only length
    	// bytes keeps a short final chunk from repeating stale bytes left in the buffer.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    
    	// Logged only after the loop, so the message appears once the bytes have been written
    	// without an exception.
    	Log.i(TAG, "Copying database");
    
    	//Close the streams
    	myOutput.flush();
    	// Closing the output before returning ensures the whole file is written out before any
    	// caller tries to open it as a database.
    	myOutput.close();
    	myInput.close();
    
    }
    
    /**
     * Replaces the live database file with the one at newDbFileFull. It checks that the candidate
     * exists and opens as SQLite, closes and deletes the current file, moves or copies the
     * candidate to DB_PATH + DB_NAME, and reopens myDataBase read-write. A missing or unopenable
     * candidate leaves the current file and handle untouched.
     */
    public static void swapDatabase(String newDbFileFull){
    	
    	File newDbFile = new File(newDbFileFull);
    	//Let's make sure the file exists and it's really a database
    	if(newDbFile.exists() && checkDatabase(newDbFileFull)){
    		// The current connection is closed before its file is deleted, so no open handle
    		// points at the removed file. The boolean result is not consulted, so the move is
    		// attempted even when deleteDatabase reports false.
    		deleteDatabase();
    		File newLocation = new File(DB_PATH + DB_NAME);
    		// File.renameTo reports failure by returning false rather than throwing, for example
    		// when source and target lie on different file systems. In that case the bytes are
    		// copied instead, and the candidate file stays at its old path.
    		if(!newDbFile.renameTo(newLocation)){
    			try {
    				copyFile(newDbFile, newLocation);
    			} catch (IOException e) {
    				// A failed copy is only logged; the open test below then decides whether a
    				// usable file ended up in place.
    				Log.e(TAG, "Failed to move database", e);
    			}
    		}
    		// Reopens only if the target now opens as a database; otherwise myDataBase keeps the
    		// handle that deleteDatabase closed, and later queries through it fail.
    		if(checkDatabase(DB_PATH + DB_NAME)){
    			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);  
    		}
    	}
    }    
    /**
     * Byte-for-byte copy used when a rename cannot move the swap file. The destination is created
     * or overwritten, and the chunk loop works like the one in copyDataBase.
     */
    private static void copyFile(File src, File dst) throws IOException{
    	InputStream in = new FileInputStream(src);
    	OutputStream out = new FileOutputStream(dst);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = in.read(buffer))>0){
    		out.write(buffer, 0, length);
    	}
    	out.flush();
    	out.close();
    	in.close();
    }
    /**
     * Closes the shared connection and removes the live database file, returning false only when
     * something threw along the way.
     */
    protected static boolean deleteDatabase(){
    	boolean ret = false;
    	try {
    		// Closing comes first so no connection is left on a deleted file. If myDataBase is
    		// still null, this line throws, the catch swallows the exception, the file stays in
    		// place and false is returned.
    		myDataBase.close();
			String filePath = DB_PATH + DB_NAME;
			File f = new File(filePath);
			if(f.exists()){
				// The result of delete is ignored, and an already absent file is not treated as an
				// error, so both cases reach the true below.
				f.delete();
			}
			ret = true;
		} catch (Exception e) {
			
		}
    	return ret;
    }
    
    /**
     * Opens DB_PATH + DB_NAME read-write and makes it the shared handle for every instance. Any
     * handle already in myDataBase is replaced without being closed here. If the open throws, the
     * assignment never happens and the field keeps its old value.
     */
    public SQLiteDatabase openDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	return myDataBase;    	
    }
    
    /**
     * Returns whatever the shared field holds: null before any open, and possibly a closed handle
     * after close or deleteDatabase.
     */
    public SQLiteDatabase getDataBase() throws SQLException{
    	return myDataBase;  	
    }
    
    /**
     * Closes the shared handle and then, through super.close, the helper's own database. The field
     * still holds the closed handle afterwards, so queries fail until openDataBase or swapDatabase
     * stores a new one. The synchronized keyword covers only this method, not the other users of
     * the static field.
     */
    @Override
	public synchronized void close() {
        // close may run before anything was opened, while myDataBase is still null.
        if(myDataBase != null)
            myDataBase.close();
 
        super.close();
	}
    
	/**
	 * The nullColumnHack argument is not passed on: null goes to SQLiteDatabase.insert, so an
	 * empty ContentValues cannot produce a row. SQLiteDatabase.insert signals failure by returning
	 * -1 instead of throwing, and this method reports that through a debug message and a log entry
	 * rather than to the caller.
	 */
	public void insert (String table, Object nullColumnHack, ContentValues cv) throws SQLException{
		long result = -1;
		result = myDataBase.insert(table, null, cv);
		if(result == -1){
			// Uses the Context stored by the most recent constructor call.
			Globals.showDebugMessage(myContext, "Failed to insert into " + table, Toast.LENGTH_SHORT);
			Log.d(TAG, "Failed to insert into " + table);
		}			
	}
	/**
	 * Applies cv to every row that matches whereClause, with whereArgs bound in order; a null
	 * whereClause touches every row in the table. The affected-row count is dropped.
	 */
	public void update (String table, ContentValues cv, String whereClause, String[] whereArgs) throws SQLException{
		myDataBase.update(table, cv, whereClause, whereArgs);
	}
	
	public void delete (String table, String keyColumnName, String key) throws SQLException{
		// Table and column names are concatenated into the statement text, and only the key is
		// bound. For example, delete("Events", "eventId", "42") runs DELETE FROM Events WHERE
		// eventId= ? with 42 bound, removing every matching row whether or not it is active.
		String sql = "DELETE FROM " + table + " WHERE " + keyColumnName + "= ?";
		myDataBase.execSQL(sql, new Object[] { key });
	}
	
	/**
	 * SQLiteDatabase.replace inserts cv and, when a unique or primary key conflicts, removes the
	 * conflicting row first. As with insert, the nullColumnHack argument is not forwarded, and the
	 * returned row id is dropped.
	 */
	public void replace (String table, Object nullColumnHack, ContentValues cv) throws SQLException{
		myDataBase.replace(table, null, cv);
	}
	
	/**
	 * Runs caller-supplied SQL with whereArgs bound and reports whether it returned at least one
	 * row: a query matching 3 rows gives true, and one matching none gives false. No qmActive
	 * filter is added, so inactive rows count unless the SQL excludes them.
	 */
	public boolean doesRowExist (String sql, String[] whereArgs) throws SQLException{
		boolean isEmpty = true; 
		Cursor c = myDataBase.rawQuery(sql, whereArgs);

		if (c.getCount() == 0){ 
			isEmpty = true;
		}else{
			isEmpty = false;
		}
		// The cursor is closed here because only its count was needed and it never leaves this
		// method.
		c.close();

		return !isEmpty;		
	}
	
	/**
	 * These calls go straight to the shared handle and must run in the order begin,
	 * setTransactionSuccessful once every write has succeeded, then endTransaction, usually in a
	 * finally block.
	 */
	public void beginTransaction(){
		myDataBase.beginTransaction();
	}
	
	/**
	 * Marks the open transaction for commit; no further database work should run between this and
	 * endTransaction.
	 */
	public void setTransactionSuccessful(){
		myDataBase.setTransactionSuccessful();
	}
	
	/**
	 * Commits if setTransactionSuccessful was called since begin, and rolls back otherwise.
	 */
	public void endTransaction(){
		myDataBase.endTransaction();
	}
	
	/**
	 * Reads the largest value in the LastServerUpdate column as an int and widens it on return.
	 * Any exception while moving to or reading the first row is swallowed, and the result then
	 * stays 0.
	 */
	public static long getLastServerUpdate(){
		int lastServerUpdate = 0;
		// No qmActive filter applies here; the maximum covers every row of the table.
		String sql = "SELECT max(LastServerUpdate) FROM LastServerUpdate ";
		Cursor cursor = myDataBase.rawQuery(sql, null);
		try{
			cursor.moveToPosition(0);	
			lastServerUpdate = cursor.getInt(0);
		}catch(Exception ex){
			
		}
		// Reached even when the read failed, because the catch absorbs the exception, so the
		// cursor is closed on both paths.
		cursor.close();	
		return lastServerUpdate;
	}
	
	public static long setLastServerUpdate(){
		// Current time in whole seconds; integer division truncates, so 5,999 ms becomes 5.
		Long now = System.currentTimeMillis()/1000;
		return setLastServerUpdate(now);
	}
	
	/**
	 * Writes time into the LastServerUpdate column of every existing row and returns the argument
	 * unchanged, whatever the update did.
	 */
	public static long setLastServerUpdate(long time){
		ContentValues initialValues = new ContentValues();
		// Narrowing to int wraps values above 2,147,483,647: for example, 2,147,483,648 is stored
		// as -2,147,483,648, while the caller still gets the original long back.
		initialValues.put("LastServerUpdate", new Integer((int)time));
		// With no where clause every existing row is overwritten, and an empty table stays empty
		// because update never inserts, so getLastServerUpdate then keeps returning 0.
		myDataBase.update("LastServerUpdate", initialValues, null, null);
		return time;
	}

    // ===========================================================
	// SQL Queries
	// ===========================================================
	protected static String SELECT_ATTENDEES_DETAILS_BY_ID = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage  FROM Attendees WHERE qmActive = 1 AND _id = '%s'";
	/**
	 * By-_id templates, like the Attendees one above, each hold one quoted '%s' slot that the
	 * DetailsById wrappers fill with String.format. Each uses the same column list, in the same
	 * order, as its table's LIST query, so rows can be read by the same column indexes.
	 */
	protected static String SELECT_ARTICLES_DETAILS_BY_ID = "SELECT _id, articleId, category, creator, description, image, link, pubDate, qmActive, sortOrder, title  FROM Articles WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_BANNERADS_DETAILS_BY_ID = "SELECT _id, bannerAdId, title, company, smallImage, mediumImage, largeImage, link, linkType, rotateInterval, additional1, additional2, additional3, sortOrder, qmActive  FROM BannerAds WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_MYBRIEFCASES_DETAILS_BY_ID = "SELECT _id, myBriefcaseId, documentId, attendeeId, type, additional1, additional2, additional3, qmActive  FROM MyBriefcases WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_DOCUMENTS_DETAILS_BY_ID = "SELECT _id, documentId, documentCategory, documentCategoryOrder, title, documentUrl, description, eventId, publish, smallImage, additional1, sortOrder, qmActive  FROM Documents WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EVENTS_DETAILS_BY_ID = "SELECT _id, eventId, title, description, eventDate, startTime, endTime, qmActive, length, sortOrder, location, additional1, additional2, additional3  FROM Events WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EVENTTYPEEVENTLINKS_DETAILS_BY_ID = "SELECT _id, eventTypeId, eventId, eventTypeEventLinkId, qmActive  FROM EventTypeEventLinks WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EVENTSPEAKERLINKS_DETAILS_BY_ID = "SELECT _id, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, sortOrder, qmActive  FROM EventSpeakerLinks WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EXHIBITORS_DETAILS_BY_ID = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_DETAILS_BY_ID = "SELECT _id, eventSpeakerCategorySpeakerLinkId, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, qmActive  FROM EventSpeakerCategorySpeakerLinks WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_EVENTVENUELINKS_DETAILS_BY_ID = "SELECT _id, eventVenueLinkId, eventId, venueId, qmActive  FROM EventVenueLinks WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_INFOBOOTHS_DETAILS_BY_ID = "SELECT _id, infoBoothId, title, type, description, icon, iosPath, bbPath, androidPath, content, publish, additional1, additional2, additional3, sortOrder, qmActive  FROM InfoBooths WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_GALLERIES_DETAILS_BY_ID = "SELECT _id, galleryId, title, description, smallImage, sortOrder, qmActive  FROM Galleries WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_MYNOTES_DETAILS_BY_ID = "SELECT _id, myNoteId, eventId, attendeeId, time, note, sortOrder, qmActive  FROM MyNotes WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_MYSCHEDULES_DETAILS_BY_ID = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive  FROM MySchedules WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_MESSAGES_DETAILS_BY_ID = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder  FROM Messages WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_PHOTOS_DETAILS_BY_ID = "SELECT _id, photoId, galleryId, mediumImage, largeImage, smallImage, comment, date, sortOrder, qmActive  FROM Photos WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SETTINGS_DETAILS_BY_ID = "SELECT _id, settingId, settingKey, additional1, additional2, additional3, bbStr, iosStr, androidStr, valueInt, qmActive  FROM Settings WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SCHEDULES_DETAILS_BY_ID = "SELECT _id, scheduleId, parentScheduleId, filmId, scheduleDate, venueName, timeZone, scheduleTime, price, venueId, runningTime, hasChildren, sortOrder, qmActive  FROM Schedules WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SPEAKERS_DETAILS_BY_ID = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone, mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive  FROM Speakers WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SPEAKERCATEGORIES_DETAILS_BY_ID = "SELECT _id, speakerCategoryId, name, description, qmActive  FROM SpeakerCategories WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SPONSORS_DETAILS_BY_ID = "SELECT _id, sponsorId, company, url, description, contactName, contactTitle, contactCompanyName, contactStreet, contactCity, contactState, contactPostalCode, contactCountry, contactPhone, contactEmail, image, additional1, additional2, additional3, qmActive, sortOrder, sponsorType, sponsorTypeOrder  FROM Sponsors WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SURVEYTEMPLATES_DETAILS_BY_ID = "SELECT _id, surveyTemplateId, numberOfQuestions, isPoll, qmActive  FROM SurveyTemplates WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SURVEYTEMPLATEEVENTLINKS_DETAILS_BY_ID = "SELECT _id, surveyTemplateEventLinkId, eventId, surveyTemplateId, completed, title, sortOrder, qmActive  FROM SurveyTemplateEventLinks WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SURVEYQUESTIONS_DETAILS_BY_ID = "SELECT _id, surveyQuestionId, surveyTemplateId, question, numberOfAnswers, type, multipleAnswersAllowed, sortOrder, qmActive, completed  FROM SurveyQuestions WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SURVEYANSWERS_DETAILS_BY_ID = "SELECT _id, surveyAnswerId, surveyQuestionId, title, sortOrder, qmActive  FROM SurveyAnswers WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_SURVEYCOMPLETES_DETAILS_BY_ID = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyTemplateEventLinkId, attendeeId, qmActive  FROM SurveyCompletes WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_VENUES_DETAILS_BY_ID = "SELECT _id, city, address, name, latitude, zip, iosPath, bbPath, androidPath, website, phone, publish, longitude, description, qmActive, state, country, venueId, smallImage, mediumImage, additional1, additional2, additional3, venueType, venueTypeOrder, sortOrder  FROM Venues WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_VIDEOS_DETAILS_BY_ID = "SELECT _id, videoId, title, duration, description, iosPath, bbPath, androidPath, sortOrder, category, director, format, image, qmActive  FROM Videos WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_VIDEOIMAGES_DETAILS_BY_ID = "SELECT _id, videoImageId, videoId, title, mediumImage, smallImage, description, sortOrder, qmActive  FROM VideoImages WHERE qmActive = 1 AND _id = '%s'";
	protected static String SELECT_APPOINTMENTS_DETAILS_BY_ID = "SELECT _id, appointmentId, attendeeId, appointmentDate, appointmentType, contactName, contactCompany, description, startTime, endTime, location, additional1, additional2, additional3, qmActive  FROM Appointments WHERE qmActive = 1 AND _id = '%s'";
	/**
	 * List queries return every active row. Most end with order by sortOrder; the rest, such as
	 * MyBriefcases, Settings and Appointments, have no ORDER BY, so their row order is whatever
	 * SQLite produces.
	 */
	protected static String SELECT_ATTENDEES_LIST = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage  FROM Attendees WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_ARTICLES_LIST = "SELECT _id, articleId, category, creator, description, image, link, pubDate, qmActive, sortOrder, title  FROM Articles WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_BANNERADS_LIST = "SELECT _id, bannerAdId, title, company, smallImage, mediumImage, largeImage, link, linkType, rotateInterval, additional1, additional2, additional3, sortOrder, qmActive  FROM BannerAds WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_MYBRIEFCASES_LIST = "SELECT _id, myBriefcaseId, documentId, attendeeId, type, additional1, additional2, additional3, qmActive  FROM MyBriefcases WHERE qmActive = 1 ";
	protected static String SELECT_DOCUMENTS_LIST = "SELECT _id, documentId, documentCategory, documentCategoryOrder, title, documentUrl, description, eventId, publish, smallImage, additional1, sortOrder, qmActive  FROM Documents WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_EVENTS_LIST = "SELECT _id, eventId, title, description, eventDate, startTime, endTime, qmActive, length, sortOrder, location, additional1, additional2, additional3  FROM Events WHERE qmActive = 1 order by sortOrder";
	/**
	 * Unlike most tables, the first column after _id is not the row's own id: here index 1 is
	 * eventTypeId and the link id comes at index 3.
	 */
	protected static String SELECT_EVENTTYPEEVENTLINKS_LIST = "SELECT _id, eventTypeId, eventId, eventTypeEventLinkId, qmActive  FROM EventTypeEventLinks WHERE qmActive = 1 ";
	protected static String SELECT_EVENTSPEAKERLINKS_LIST = "SELECT _id, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, sortOrder, qmActive  FROM EventSpeakerLinks WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_EXHIBITORS_LIST = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_LIST = "SELECT _id, eventSpeakerCategorySpeakerLinkId, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, qmActive  FROM EventSpeakerCategorySpeakerLinks WHERE qmActive = 1 ";
	protected static String SELECT_EVENTVENUELINKS_LIST = "SELECT _id, eventVenueLinkId, eventId, venueId, qmActive  FROM EventVenueLinks WHERE qmActive = 1 ";
	protected static String SELECT_INFOBOOTHS_LIST = "SELECT _id, infoBoothId, title, type, description, icon, iosPath, bbPath, androidPath, content, publish, additional1, additional2, additional3, sortOrder, qmActive  FROM InfoBooths WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_GALLERIES_LIST = "SELECT _id, galleryId, title, description, smallImage, sortOrder, qmActive  FROM Galleries WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_MYNOTES_LIST = "SELECT _id, myNoteId, eventId, attendeeId, time, note, sortOrder, qmActive  FROM MyNotes WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_MYSCHEDULES_LIST = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive  FROM MySchedules WHERE qmActive = 1 ";
	protected static String SELECT_MESSAGES_LIST = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder  FROM Messages WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_PHOTOS_LIST = "SELECT _id, photoId, galleryId, mediumImage, largeImage, smallImage, comment, date, sortOrder, qmActive  FROM Photos WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SETTINGS_LIST = "SELECT _id, settingId, settingKey, additional1, additional2, additional3, bbStr, iosStr, androidStr, valueInt, qmActive  FROM Settings WHERE qmActive = 1 ";
	protected static String SELECT_SCHEDULES_LIST = "SELECT _id, scheduleId, parentScheduleId, filmId, scheduleDate, venueName, timeZone, scheduleTime, price, venueId, runningTime, hasChildren, sortOrder, qmActive  FROM Schedules WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SPEAKERS_LIST = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone, mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive  FROM Speakers WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SPEAKERCATEGORIES_LIST = "SELECT _id, speakerCategoryId, name, description, qmActive  FROM SpeakerCategories WHERE qmActive = 1 ";
	protected static String SELECT_SPONSORS_LIST = "SELECT _id, sponsorId, company, url, description, contactName, contactTitle, contactCompanyName, contactStreet, contactCity, contactState, contactPostalCode, contactCountry, contactPhone, contactEmail, image, additional1, additional2, additional3, qmActive, sortOrder, sponsorType, sponsorTypeOrder  FROM Sponsors WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SURVEYTEMPLATES_LIST = "SELECT _id, surveyTemplateId, numberOfQuestions, isPoll, qmActive  FROM SurveyTemplates WHERE qmActive = 1 ";
	protected static String SELECT_SURVEYTEMPLATEEVENTLINKS_LIST = "SELECT _id, surveyTemplateEventLinkId, eventId, surveyTemplateId, completed, title, sortOrder, qmActive  FROM SurveyTemplateEventLinks WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SURVEYQUESTIONS_LIST = "SELECT _id, surveyQuestionId, surveyTemplateId, question, numberOfAnswers, type, multipleAnswersAllowed, sortOrder, qmActive, completed  FROM SurveyQuestions WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SURVEYANSWERS_LIST = "SELECT _id, surveyAnswerId, surveyQuestionId, title, sortOrder, qmActive  FROM SurveyAnswers WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_SURVEYCOMPLETES_LIST = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyTemplateEventLinkId, attendeeId, qmActive  FROM SurveyCompletes WHERE qmActive = 1 ";
	/**
	 * Venues places its own id late: venueId is column 17, after qmActive at 14, while most other
	 * queries put the entity id at column 1.
	 */
	protected static String SELECT_VENUES_LIST = "SELECT _id, city, address, name, latitude, zip, iosPath, bbPath, androidPath, website, phone, publish, longitude, description, qmActive, state, country, venueId, smallImage, mediumImage, additional1, additional2, additional3, venueType, venueTypeOrder, sortOrder  FROM Venues WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_VIDEOS_LIST = "SELECT _id, videoId, title, duration, description, iosPath, bbPath, androidPath, sortOrder, category, director, format, image, qmActive  FROM Videos WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_VIDEOIMAGES_LIST = "SELECT _id, videoImageId, videoId, title, mediumImage, smallImage, description, sortOrder, qmActive  FROM VideoImages WHERE qmActive = 1 order by sortOrder";
	protected static String SELECT_APPOINTMENTS_LIST = "SELECT _id, appointmentId, attendeeId, appointmentDate, appointmentType, contactName, contactCompany, description, startTime, endTime, location, additional1, additional2, additional3, qmActive  FROM Appointments WHERE qmActive = 1 ";

	/**
	 * Lookups by each table's own id column rather than by _id. withIdParameter turns the quoted
	 * '%s' into ?, so the value is bound instead of formatted into the text. There is no LIMIT, so
	 * duplicate ids in that column return several rows.
	 */
	protected static String SELECT_ATTENDEES_DETAILS_BY_ATTENDEES_Id = "SELECT _id, attendeeId, company, email, firstName, lastName, title, address, city, country, description, publish, phone, state, zipCode, sortOrder, qmActive, salutation, category, additional1, additional2, additional3, smallImage, mediumImage, largeImage, allowEmail, allowPhone, allowMessage  FROM Attendees WHERE qmActive = 1 AND attendeeId = '%s'";
	protected static String SELECT_ARTICLES_DETAILS_BY_ARTICLES_Id = "SELECT _id, articleId, category, creator, description, image, link, pubDate, qmActive, sortOrder, title  FROM Articles WHERE qmActive = 1 AND articleId = '%s'";
	protected static String SELECT_BANNERADS_DETAILS_BY_BANNERADS_Id = "SELECT _id, bannerAdId, title, company, smallImage, mediumImage, largeImage, link, linkType, rotateInterval, additional1, additional2, additional3, sortOrder, qmActive  FROM BannerAds WHERE qmActive = 1 AND bannerAdId = '%s'";
	protected static String SELECT_MYBRIEFCASES_DETAILS_BY_MYBRIEFCASES_Id = "SELECT _id, myBriefcaseId, documentId, attendeeId, type, additional1, additional2, additional3, qmActive  FROM MyBriefcases WHERE qmActive = 1 AND myBriefcaseId = '%s'";
	protected static String SELECT_DOCUMENTS_DETAILS_BY_DOCUMENTS_Id = "SELECT _id, documentId, documentCategory, documentCategoryOrder, title, documentUrl, description, eventId, publish, smallImage, additional1, sortOrder, qmActive  FROM Documents WHERE qmActive = 1 AND documentId = '%s'";
	protected static String SELECT_EVENTS_DETAILS_BY_EVENTS_Id = "SELECT _id, eventId, title, description, eventDate, startTime, endTime, qmActive, length, sortOrder, location, additional1, additional2, additional3  FROM Events WHERE qmActive = 1 AND eventId = '%s'";
	protected static String SELECT_EVENTTYPEEVENTLINKS_DETAILS_BY_EVENTTYPEEVENTLINKS_Id = "SELECT _id, eventTypeId, eventId, eventTypeEventLinkId, qmActive  FROM EventTypeEventLinks WHERE qmActive = 1 AND eventTypeEventLinkId = '%s'";
	protected static String SELECT_EVENTSPEAKERLINKS_DETAILS_BY_EVENTSPEAKERLINKS_Id = "SELECT _id, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, sortOrder, qmActive  FROM EventSpeakerLinks WHERE qmActive = 1 AND eventSpeakerLinkId = '%s'";
	protected static String SELECT_EXHIBITORS_DETAILS_BY_EXHIBITORS_Id = "SELECT _id, exhibitorId, company, address, city, state, zipCode, country, email, website, boothNumber, phone, fax, logo, description, location, category, mainContactFirstName, mainContactLastName, mainContactTitle, mainContactPhone, mainContactEmail, secondContactFirstName, secondContactLastName, secondContactTitle, secondContactPhone, secondContactEmail, additional1, additional2, additional3, sortOrder, qmActive  FROM Exhibitors WHERE qmActive = 1 AND exhibitorId = '%s'";
	protected static String SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_DETAILS_BY_EVENTSPEAKERCATEGORYSPEAKERLINKS_Id = "SELECT _id, eventSpeakerCategorySpeakerLinkId, eventSpeakerLinkId, eventId, speakerId, speakerCategory, speakerCategoryOrder, qmActive  FROM EventSpeakerCategorySpeakerLinks WHERE qmActive = 1 AND eventSpeakerCategorySpeakerLinkId = '%s'";
	protected static String SELECT_EVENTVENUELINKS_DETAILS_BY_EVENTVENUELINKS_Id = "SELECT _id, eventVenueLinkId, eventId, venueId, qmActive  FROM EventVenueLinks WHERE qmActive = 1 AND eventVenueLinkId = '%s'";
	protected static String SELECT_INFOBOOTHS_DETAILS_BY_INFOBOOTHS_Id = "SELECT _id, infoBoothId, title, type, description, icon, iosPath, bbPath, androidPath, content, publish, additional1, additional2, additional3, sortOrder, qmActive  FROM InfoBooths WHERE qmActive = 1 AND infoBoothId = '%s'";
	protected static String SELECT_GALLERIES_DETAILS_BY_GALLERIES_Id = "SELECT _id, galleryId, title, description, smallImage, sortOrder, qmActive  FROM Galleries WHERE qmActive = 1 AND galleryId = '%s'";
	protected static String SELECT_MYNOTES_DETAILS_BY_MYNOTES_Id = "SELECT _id, myNoteId, eventId, attendeeId, time, note, sortOrder, qmActive  FROM MyNotes WHERE qmActive = 1 AND myNoteId = '%s'";
	protected static String SELECT_MYSCHEDULES_DETAILS_BY_MYSCHEDULES_Id = "SELECT _id, myScheduleId, eventId, title, date, userAdded, startTime, endTime, attendeeId, additional1, qmActive  FROM MySchedules WHERE qmActive = 1 AND myScheduleId = '%s'";
	protected static String SELECT_MESSAGES_DETAILS_BY_MESSAGES_Id = "SELECT _id, messageId, senderId, recipientId, subject, body, sentTime, sortOrder, qmActive, cc, bcc, type, isRead, folder  FROM Messages WHERE qmActive = 1 AND messageId = '%s'";
	protected static String SELECT_PHOTOS_DETAILS_BY_PHOTOS_Id = "SELECT _id, photoId, galleryId, mediumImage, largeImage, smallImage, comment, date, sortOrder, qmActive  FROM Photos WHERE qmActive = 1 AND photoId = '%s'";
	protected static String SELECT_SETTINGS_DETAILS_BY_SETTINGS_Id = "SELECT _id, settingId, settingKey, additional1, additional2, additional3, bbStr, iosStr, androidStr, valueInt, qmActive  FROM Settings WHERE qmActive = 1 AND settingId = '%s'";
	protected static String SELECT_SCHEDULES_DETAILS_BY_SCHEDULES_Id = "SELECT _id, scheduleId, parentScheduleId, filmId, scheduleDate, venueName, timeZone, scheduleTime, price, venueId, runningTime, hasChildren, sortOrder, qmActive  FROM Schedules WHERE qmActive = 1 AND scheduleId = '%s'";
	protected static String SELECT_SPEAKERS_DETAILS_BY_SPEAKERS_Id = "SELECT _id, speakerId, firstName, lastName, company, title, location, description, email, phone, mediumImage, largeImage, smallImage, additional1, additional2, additional3, sortOrder, qmActive  FROM Speakers WHERE qmActive = 1 AND speakerId = '%s'";
	protected static String SELECT_SPEAKERCATEGORIES_DETAILS_BY_SPEAKERCATEGORIES_Id = "SELECT _id, speakerCategoryId, name, description, qmActive  FROM SpeakerCategories WHERE qmActive = 1 AND speakerCategoryId = '%s'";
	protected static String SELECT_SPONSORS_DETAILS_BY_SPONSORS_Id = "SELECT _id, sponsorId, company, url, description, contactName, contactTitle, contactCompanyName, contactStreet, contactCity, contactState, contactPostalCode, contactCountry, contactPhone, contactEmail, image, additional1, additional2, additional3, qmActive, sortOrder, sponsorType, sponsorTypeOrder  FROM Sponsors WHERE qmActive = 1 AND sponsorId = '%s'";
	protected static String SELECT_SURVEYTEMPLATES_DETAILS_BY_SURVEYTEMPLATES_Id = "SELECT _id, surveyTemplateId, numberOfQuestions, isPoll, qmActive  FROM SurveyTemplates WHERE qmActive = 1 AND surveyTemplateId = '%s'";
	protected static String SELECT_SURVEYTEMPLATEEVENTLINKS_DETAILS_BY_SURVEYTEMPLATEEVENTLINKS_Id = "SELECT _id, surveyTemplateEventLinkId, eventId, surveyTemplateId, completed, title, sortOrder, qmActive  FROM SurveyTemplateEventLinks WHERE qmActive = 1 AND surveyTemplateEventLinkId = '%s'";
	protected static String SELECT_SURVEYQUESTIONS_DETAILS_BY_SURVEYQUESTIONS_Id = "SELECT _id, surveyQuestionId, surveyTemplateId, question, numberOfAnswers, type, multipleAnswersAllowed, sortOrder, qmActive, completed  FROM SurveyQuestions WHERE qmActive = 1 AND surveyQuestionId = '%s'";
	protected static String SELECT_SURVEYANSWERS_DETAILS_BY_SURVEYANSWERS_Id = "SELECT _id, surveyAnswerId, surveyQuestionId, title, sortOrder, qmActive  FROM SurveyAnswers WHERE qmActive = 1 AND surveyAnswerId = '%s'";
	protected static String SELECT_SURVEYCOMPLETES_DETAILS_BY_SURVEYCOMPLETES_Id = "SELECT _id, surveyCompleteId, eventId, surveyTemplateId, surveyQuestionId, surveyTemplateEventLinkId, attendeeId, qmActive  FROM SurveyCompletes WHERE qmActive = 1 AND surveyCompleteId = '%s'";
	protected static String SELECT_VENUES_DETAILS_BY_VENUES_Id = "SELECT _id, city, address, name, latitude, zip, iosPath, bbPath, androidPath, website, phone, publish, longitude, description, qmActive, state, country, venueId, smallImage, mediumImage, additional1, additional2, additional3, venueType, venueTypeOrder, sortOrder  FROM Venues WHERE qmActive = 1 AND venueId = '%s'";
	protected static String SELECT_VIDEOS_DETAILS_BY_VIDEOS_Id = "SELECT _id, videoId, title, duration, description, iosPath, bbPath, androidPath, sortOrder, category, director, format, image, qmActive  FROM Videos WHERE qmActive = 1 AND videoId = '%s'";
	protected static String SELECT_VIDEOIMAGES_DETAILS_BY_VIDEOIMAGES_Id = "SELECT _id, videoImageId, videoId, title, mediumImage, smallImage, description, sortOrder, qmActive  FROM VideoImages WHERE qmActive = 1 AND videoImageId = '%s'";
	protected static String SELECT_APPOINTMENTS_DETAILS_BY_APPOINTMENTS_Id = "SELECT _id, appointmentId, attendeeId, appointmentDate, appointmentType, contactName, contactCompany, description, startTime, endTime, location, additional1, additional2, additional3, qmActive  FROM Appointments WHERE qmActive = 1 AND appointmentId = '%s'";
	
	// ===========================================================
	// Query Wrapper Methods
	// ===========================================================
	private static String withIdParameter(String query) {
		// Replaces the placeholder together with its quotes, so "... AND eventId = '%s'" becomes
		// "... AND eventId = ?" and the string value is bound rather than pasted into the SQL.
		return query.replace("'%s'", "?");
	}
	
	/**
	 * Each list wrapper runs its constant with no arguments and hands back the open Cursor.
	 * Closing it is the caller's job, and a table with no active rows yields a Cursor with count 0
	 * rather than null.
	 */
	public Cursor getAttendeesList() {
		Cursor c = myDataBase.rawQuery(SELECT_ATTENDEES_LIST, null);
		return c;
	}
	
	public Cursor getAttendeeDetailsById(long _id) {
		// String.format writes the long as decimal text inside the quotes, so 17 gives _id = '17';
		// an _id with no active row gives an empty Cursor.
		String query = String.format(SELECT_ATTENDEES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getAttendeeDetailsByAttendeeId(String AttendeeId) {
		String query = withIdParameter(SELECT_ATTENDEES_DETAILS_BY_ATTENDEES_Id);
		// String.valueOf turns a null id into the text "null", which is then bound as an ordinary
		// string, so a null argument searches for that literal instead of throwing.
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(AttendeeId) });
		return c;
	}
	
	/**
	 * Rows arrive sorted by sortOrder.
	 */
	public Cursor getArticlesList() {
		Cursor c = myDataBase.rawQuery(SELECT_ARTICLES_LIST, null);
		return c;
	}
	
	public Cursor getArticleDetailsById(long _id) {
		// Same quoted-format lookup as for attendees, against the Articles table.
		String query = String.format(SELECT_ARTICLES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getArticleDetailsByArticleId(String ArticleId) {
		// Binds ArticleId against articleId; a row that exists but has qmActive other than 1 is
		// not returned.
		String query = withIdParameter(SELECT_ARTICLES_DETAILS_BY_ARTICLES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(ArticleId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder, with rotateInterval and linkType among the returned columns.
	 */
	public Cursor getBannerAdsList() {
		Cursor c = myDataBase.rawQuery(SELECT_BANNERADS_LIST, null);
		return c;
	}
	
	public Cursor getBannerAdDetailsById(long _id) {
		String query = String.format(SELECT_BANNERADS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getBannerAdDetailsByBannerAdId(String BannerAdId) {
		// Matches bannerAdId, bound as a parameter.
		String query = withIdParameter(SELECT_BANNERADS_DETAILS_BY_BANNERADS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(BannerAdId) });
		return c;
	}
	
	/**
	 * This list has no ORDER BY, so callers needing a stable order must sort the rows themselves.
	 */
	public Cursor getMyBriefcasesList() {
		Cursor c = myDataBase.rawQuery(SELECT_MYBRIEFCASES_LIST, null);
		return c;
	}
	
	public Cursor getMyBriefcaseDetailsById(long _id) {
		String query = String.format(SELECT_MYBRIEFCASES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getMyBriefcaseDetailsByMyBriefcaseId(String MyBriefcaseId) {
		String query = withIdParameter(SELECT_MYBRIEFCASES_DETAILS_BY_MYBRIEFCASES_Id);
		// Matches myBriefcaseId; an inactive briefcase row gives an empty Cursor even though its
		// id exists.
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(MyBriefcaseId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder only, not by documentCategoryOrder, even though that column is returned.
	 */
	public Cursor getDocumentsList() {
		Cursor c = myDataBase.rawQuery(SELECT_DOCUMENTS_LIST, null);
		return c;
	}
	
	public Cursor getDocumentDetailsById(long _id) {
		String query = String.format(SELECT_DOCUMENTS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getDocumentDetailsByDocumentId(String DocumentId) {
		// Matches documentId; each matching active row is returned, with no limit.
		String query = withIdParameter(SELECT_DOCUMENTS_DETAILS_BY_DOCUMENTS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(DocumentId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder rather than by eventDate or startTime.
	 */
	public Cursor getEventsList() {
		Cursor c = myDataBase.rawQuery(SELECT_EVENTS_LIST, null);
		return c;
	}
	
	public Cursor getEventDetailsById(long _id) {
		String query = String.format(SELECT_EVENTS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getEventDetailsByEventId(String EventId) {
		// Bound lookup on eventId in the Events table itself, not in the link tables that also
		// carry eventId.
		String query = withIdParameter(SELECT_EVENTS_DETAILS_BY_EVENTS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(EventId) });
		return c;
	}
	
	/**
	 * Unordered list; see the note on the query constant for its column positions.
	 */
	public Cursor getEventTypeEventLinksList() {
		Cursor c = myDataBase.rawQuery(SELECT_EVENTTYPEEVENTLINKS_LIST, null);
		return c;
	}
	
	public Cursor getEventTypeEventLinkDetailsById(long _id) {
		String query = String.format(SELECT_EVENTTYPEEVENTLINKS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getEventTypeEventLinkDetailsByEventTypeEventLinkId(String EventTypeEventLinkId) {
		// Matches eventTypeEventLinkId, which sits at column index 3 in the result.
		String query = withIdParameter(SELECT_EVENTTYPEEVENTLINKS_DETAILS_BY_EVENTTYPEEVENTLINKS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(EventTypeEventLinkId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder, not by speakerCategoryOrder.
	 */
	public Cursor getEventSpeakerLinksList() {
		Cursor c = myDataBase.rawQuery(SELECT_EVENTSPEAKERLINKS_LIST, null);
		return c;
	}
	
	public Cursor getEventSpeakerLinkDetailsById(long _id) {
		String query = String.format(SELECT_EVENTSPEAKERLINKS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getEventSpeakerLinkDetailsByEventSpeakerLinkId(String EventSpeakerLinkId) {
		// Matches eventSpeakerLinkId, bound as a parameter.
		String query = withIdParameter(SELECT_EVENTSPEAKERLINKS_DETAILS_BY_EVENTSPEAKERLINKS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(EventSpeakerLinkId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder; each row carries the full set of exhibitor and contact columns.
	 */
	public Cursor getExhibitorsList() {
		Cursor c = myDataBase.rawQuery(SELECT_EXHIBITORS_LIST, null);
		return c;
	}
	
	public Cursor getExhibitorDetailsById(long _id) {
		String query = String.format(SELECT_EXHIBITORS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getExhibitorDetailsByExhibitorId(String ExhibitorId) {
		// Matches exhibitorId, bound as a parameter.
		String query = withIdParameter(SELECT_EXHIBITORS_DETAILS_BY_EXHIBITORS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(ExhibitorId) });
		return c;
	}
	
	/**
	 * Unordered list of active links.
	 */
	public Cursor getEventSpeakerCategorySpeakerLinksList() {
		Cursor c = myDataBase.rawQuery(SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_LIST, null);
		return c;
	}
	
	public Cursor getEventSpeakerCategorySpeakerLinkDetailsById(long _id) {
		String query = String.format(SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getEventSpeakerCategorySpeakerLinkDetailsByEventSpeakerCategorySpeakerLinkId(String EventSpeakerCategorySpeakerLinkId) {
		// Matches eventSpeakerCategorySpeakerLinkId; the query also returns the eventSpeakerLinkId
		// it points to.
		String query = withIdParameter(SELECT_EVENTSPEAKERCATEGORYSPEAKERLINKS_DETAILS_BY_EVENTSPEAKERCATEGORYSPEAKERLINKS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(EventSpeakerCategorySpeakerLinkId) });
		return c;
	}
	
	/**
	 * Unordered list of active links.
	 */
	public Cursor getEventVenueLinksList() {
		Cursor c = myDataBase.rawQuery(SELECT_EVENTVENUELINKS_LIST, null);
		return c;
	}
	
	public Cursor getEventVenueLinkDetailsById(long _id) {
		String query = String.format(SELECT_EVENTVENUELINKS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getEventVenueLinkDetailsByEventVenueLinkId(String EventVenueLinkId) {
		// Matches eventVenueLinkId, bound as a parameter.
		String query = withIdParameter(SELECT_EVENTVENUELINKS_DETAILS_BY_EVENTVENUELINKS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(EventVenueLinkId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder.
	 */
	public Cursor getInfoBoothsList() {
		Cursor c = myDataBase.rawQuery(SELECT_INFOBOOTHS_LIST, null);
		return c;
	}
	
	public Cursor getInfoBoothDetailsById(long _id) {
		String query = String.format(SELECT_INFOBOOTHS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getInfoBoothDetailsByInfoBoothId(String InfoBoothId) {
		// Matches infoBoothId, bound as a parameter.
		String query = withIdParameter(SELECT_INFOBOOTHS_DETAILS_BY_INFOBOOTHS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(InfoBoothId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder.
	 */
	public Cursor getGalleriesList() {
		Cursor c = myDataBase.rawQuery(SELECT_GALLERIES_LIST, null);
		return c;
	}
	
	public Cursor getGalleryDetailsById(long _id) {
		String query = String.format(SELECT_GALLERIES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getGalleryDetailsByGalleryId(String GalleryId) {
		// Matches galleryId in Galleries only; photos sharing that galleryId are not included.
		String query = withIdParameter(SELECT_GALLERIES_DETAILS_BY_GALLERIES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(GalleryId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder, not by time.
	 */
	public Cursor getMyNotesList() {
		Cursor c = myDataBase.rawQuery(SELECT_MYNOTES_LIST, null);
		return c;
	}
	
	public Cursor getMyNoteDetailsById(long _id) {
		String query = String.format(SELECT_MYNOTES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getMyNoteDetailsByMyNoteId(String MyNoteId) {
		// Matches myNoteId, bound as a parameter.
		String query = withIdParameter(SELECT_MYNOTES_DETAILS_BY_MYNOTES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(MyNoteId) });
		return c;
	}
	
	/**
	 * Unordered list, including rows of every attendeeId; no filter by attendee is applied.
	 */
	public Cursor getMySchedulesList() {
		Cursor c = myDataBase.rawQuery(SELECT_MYSCHEDULES_LIST, null);
		return c;
	}
	
	public Cursor getMyScheduleDetailsById(long _id) {
		String query = String.format(SELECT_MYSCHEDULES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getMyScheduleDetailsByMyScheduleId(String MyScheduleId) {
		// Matches myScheduleId, bound as a parameter.
		String query = withIdParameter(SELECT_MYSCHEDULES_DETAILS_BY_MYSCHEDULES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(MyScheduleId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder across every folder; no folder or isRead filter is applied.
	 */
	public Cursor getMessagesList() {
		Cursor c = myDataBase.rawQuery(SELECT_MESSAGES_LIST, null);
		return c;
	}
	
	public Cursor getMessageDetailsById(long _id) {
		String query = String.format(SELECT_MESSAGES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getMessageDetailsByMessageId(String MessageId) {
		// Matches messageId, bound as a parameter.
		String query = withIdParameter(SELECT_MESSAGES_DETAILS_BY_MESSAGES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(MessageId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder across all galleries.
	 */
	public Cursor getPhotosList() {
		Cursor c = myDataBase.rawQuery(SELECT_PHOTOS_LIST, null);
		return c;
	}
	
	public Cursor getPhotoDetailsById(long _id) {
		String query = String.format(SELECT_PHOTOS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getPhotoDetailsByPhotoId(String PhotoId) {
		// Matches photoId, bound as a parameter.
		String query = withIdParameter(SELECT_PHOTOS_DETAILS_BY_PHOTOS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(PhotoId) });
		return c;
	}
	
	/**
	 * Unordered list of active settings.
	 */
	public Cursor getSettingsList() {
		Cursor c = myDataBase.rawQuery(SELECT_SETTINGS_LIST, null);
		return c;
	}
	
	public Cursor getSettingDetailsById(long _id) {
		String query = String.format(SELECT_SETTINGS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSettingDetailsBySettingId(String SettingId) {
		// Matches settingId, not settingKey; a lookup by key needs SQL of its own, for example
		// through doesRowExist or a new query.
		String query = withIdParameter(SELECT_SETTINGS_DETAILS_BY_SETTINGS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SettingId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder, not by scheduleDate or scheduleTime.
	 */
	public Cursor getSchedulesList() {
		Cursor c = myDataBase.rawQuery(SELECT_SCHEDULES_LIST, null);
		return c;
	}
	
	public Cursor getScheduleDetailsById(long _id) {
		String query = String.format(SELECT_SCHEDULES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getScheduleDetailsByScheduleId(String ScheduleId) {
		// Matches scheduleId, bound as a parameter.
		String query = withIdParameter(SELECT_SCHEDULES_DETAILS_BY_SCHEDULES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(ScheduleId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder.
	 */
	public Cursor getSpeakersList() {
		Cursor c = myDataBase.rawQuery(SELECT_SPEAKERS_LIST, null);
		return c;
	}
	
	public Cursor getSpeakerDetailsById(long _id) {
		String query = String.format(SELECT_SPEAKERS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSpeakerDetailsBySpeakerId(String SpeakerId) {
		// Matches speakerId, bound as a parameter.
		String query = withIdParameter(SELECT_SPEAKERS_DETAILS_BY_SPEAKERS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SpeakerId) });
		return c;
	}
	
	/**
	 * Unordered list of active categories.
	 */
	public Cursor getSpeakerCategoriesList() {
		Cursor c = myDataBase.rawQuery(SELECT_SPEAKERCATEGORIES_LIST, null);
		return c;
	}
	
	public Cursor getSpeakerCategoryDetailsById(long _id) {
		String query = String.format(SELECT_SPEAKERCATEGORIES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSpeakerCategoryDetailsBySpeakerCategoryId(String SpeakerCategoryId) {
		// Matches speakerCategoryId, bound as a parameter.
		String query = withIdParameter(SELECT_SPEAKERCATEGORIES_DETAILS_BY_SPEAKERCATEGORIES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SpeakerCategoryId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder, not by sponsorTypeOrder.
	 */
	public Cursor getSponsorsList() {
		Cursor c = myDataBase.rawQuery(SELECT_SPONSORS_LIST, null);
		return c;
	}
	
	public Cursor getSponsorDetailsById(long _id) {
		String query = String.format(SELECT_SPONSORS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSponsorDetailsBySponsorId(String SponsorId) {
		// Matches sponsorId, bound as a parameter.
		String query = withIdParameter(SELECT_SPONSORS_DETAILS_BY_SPONSORS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SponsorId) });
		return c;
	}
	
	/**
	 * Unordered list of active templates.
	 */
	public Cursor getSurveyTemplatesList() {
		Cursor c = myDataBase.rawQuery(SELECT_SURVEYTEMPLATES_LIST, null);
		return c;
	}
	
	public Cursor getSurveyTemplateDetailsById(long _id) {
		String query = String.format(SELECT_SURVEYTEMPLATES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSurveyTemplateDetailsBySurveyTemplateId(String SurveyTemplateId) {
		// Matches surveyTemplateId in SurveyTemplates only.
		String query = withIdParameter(SELECT_SURVEYTEMPLATES_DETAILS_BY_SURVEYTEMPLATES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SurveyTemplateId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder.
	 */
	public Cursor getSurveyTemplateEventLinksList() {
		Cursor c = myDataBase.rawQuery(SELECT_SURVEYTEMPLATEEVENTLINKS_LIST, null);
		return c;
	}
	
	public Cursor getSurveyTemplateEventLinkDetailsById(long _id) {
		String query = String.format(SELECT_SURVEYTEMPLATEEVENTLINKS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSurveyTemplateEventLinkDetailsBySurveyTemplateEventLinkId(String SurveyTemplateEventLinkId) {
		// Matches surveyTemplateEventLinkId, bound as a parameter.
		String query = withIdParameter(SELECT_SURVEYTEMPLATEEVENTLINKS_DETAILS_BY_SURVEYTEMPLATEEVENTLINKS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SurveyTemplateEventLinkId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder across all templates; no surveyTemplateId filter is applied.
	 */
	public Cursor getSurveyQuestionsList() {
		Cursor c = myDataBase.rawQuery(SELECT_SURVEYQUESTIONS_LIST, null);
		return c;
	}
	
	public Cursor getSurveyQuestionDetailsById(long _id) {
		String query = String.format(SELECT_SURVEYQUESTIONS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSurveyQuestionDetailsBySurveyQuestionId(String SurveyQuestionId) {
		// Matches surveyQuestionId, bound as a parameter.
		String query = withIdParameter(SELECT_SURVEYQUESTIONS_DETAILS_BY_SURVEYQUESTIONS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SurveyQuestionId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder across all questions.
	 */
	public Cursor getSurveyAnswersList() {
		Cursor c = myDataBase.rawQuery(SELECT_SURVEYANSWERS_LIST, null);
		return c;
	}
	
	public Cursor getSurveyAnswerDetailsById(long _id) {
		String query = String.format(SELECT_SURVEYANSWERS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSurveyAnswerDetailsBySurveyAnswerId(String SurveyAnswerId) {
		// Matches surveyAnswerId, bound as a parameter.
		String query = withIdParameter(SELECT_SURVEYANSWERS_DETAILS_BY_SURVEYANSWERS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SurveyAnswerId) });
		return c;
	}
	
	/**
	 * Unordered list of active completion rows.
	 */
	public Cursor getSurveyCompletesList() {
		Cursor c = myDataBase.rawQuery(SELECT_SURVEYCOMPLETES_LIST, null);
		return c;
	}
	
	public Cursor getSurveyCompleteDetailsById(long _id) {
		String query = String.format(SELECT_SURVEYCOMPLETES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getSurveyCompleteDetailsBySurveyCompleteId(String SurveyCompleteId) {
		// Matches surveyCompleteId, bound as a parameter.
		String query = withIdParameter(SELECT_SURVEYCOMPLETES_DETAILS_BY_SURVEYCOMPLETES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(SurveyCompleteId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder; read venueId from column 17, not column 1.
	 */
	public Cursor getVenuesList() {
		Cursor c = myDataBase.rawQuery(SELECT_VENUES_LIST, null);
		return c;
	}
	
	public Cursor getVenueDetailsById(long _id) {
		String query = String.format(SELECT_VENUES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getVenueDetailsByVenueId(String VenueId) {
		// Matches venueId, bound as a parameter.
		String query = withIdParameter(SELECT_VENUES_DETAILS_BY_VENUES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(VenueId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder.
	 */
	public Cursor getVideosList() {
		Cursor c = myDataBase.rawQuery(SELECT_VIDEOS_LIST, null);
		return c;
	}
	
	public Cursor getVideoDetailsById(long _id) {
		String query = String.format(SELECT_VIDEOS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getVideoDetailsByVideoId(String VideoId) {
		// Matches videoId in Videos only; images linked through VideoImages need their own query.
		String query = withIdParameter(SELECT_VIDEOS_DETAILS_BY_VIDEOS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(VideoId) });
		return c;
	}
	
	/**
	 * Sorted by sortOrder across all videos.
	 */
	public Cursor getVideoImagesList() {
		Cursor c = myDataBase.rawQuery(SELECT_VIDEOIMAGES_LIST, null);
		return c;
	}
	
	public Cursor getVideoImageDetailsById(long _id) {
		String query = String.format(SELECT_VIDEOIMAGES_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getVideoImageDetailsByVideoImageId(String VideoImageId) {
		// Matches videoImageId, bound as a parameter.
		String query = withIdParameter(SELECT_VIDEOIMAGES_DETAILS_BY_VIDEOIMAGES_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(VideoImageId) });
		return c;
	}
	
	/**
	 * Unordered list with no attendeeId filter.
	 */
	public Cursor getAppointmentsList() {
		Cursor c = myDataBase.rawQuery(SELECT_APPOINTMENTS_LIST, null);
		return c;
	}
	
	public Cursor getAppointmentDetailsById(long _id) {
		String query = String.format(SELECT_APPOINTMENTS_DETAILS_BY_ID, _id);
		Cursor c = myDataBase.rawQuery(query, null);
		return c;
	}
	
	public Cursor getAppointmentDetailsByAppointmentId(String AppointmentId) {
		// Matches appointmentId, bound as a parameter; like every wrapper here, it returns an open
		// Cursor for the caller to close.
		String query = withIdParameter(SELECT_APPOINTMENTS_DETAILS_BY_APPOINTMENTS_Id);
		Cursor c = myDataBase.rawQuery(query, new String[] { String.valueOf(AppointmentId) });
		return c;
	}
}
