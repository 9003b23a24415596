/*
 * Base class for records that are parsed from JSON and mirrored into a local database table. A
 * subclass fills itself in init; commitToDB then chooses between deleting the record and writing
 * it, based on isActive. Both the delete and the row-exists check are built from tablename,
 * keyColumnName and keyColumnValue, which the subclass supplies. Two helpers convert JSON keys to
 * column names and parse strings that hold either an int or a timestamp.
 */
package com.dralatix.common;

import android.database.SQLException;
import android.util.Log;

import com.dralatix.quickstart.database.ConferenceDBAccessLayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

abstract public class SQLRecordObject {
	
	/**
	 * Populate the Guts of the object
	 * @param json unparsed contents.
	 * @throws Exception
	 */
	abstract public SQLRecordObject init(JSONObject json) throws Exception;

	public int id;

	/**
	 * Write or Delete yourself to the database
	 * @throws Exception
	 */
	public void commitToDB() throws Exception{
		// An inactive record is deleted by its key rather than written, so the subclass's isActive
		// decides whether a synced record stays in the table.
		if(!isActive()){
			deleteRecord();
		}else{
			updateInsertRecord();
		}		
	};

	abstract protected boolean isActive();
	
	protected abstract void updateInsertRecord() throws Exception;	

	/**
	 * Subclasses that rely on deleteRecord or doesRowExist override this method to name their
	 * table.
	 */
	protected String tablename(){
		return null;
	}
	
	/*
	 * Deletes this record by its key column.
	 */
	private void deleteRecord()
			throws SQLException {
		String tblName = this.tablename();
		ConferenceDBAccessLayer myDbHelper = ConferenceDBAccessLayer.getInstance(null);
		myDbHelper.beginTransaction();
		try {
			myDbHelper.delete(tblName,
					this.keyColumnName(),
					this.keyColumnValue());
			myDbHelper.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("delete record", e.getMessage(), e);
		} finally {
			myDbHelper.endTransaction();
		}
	}

	abstract protected String keyColumnValue();

	abstract protected String keyColumnName();
	
	
	protected boolean doesRowExist() throws SQLException {
		String tblName = this.tablename();
		ConferenceDBAccessLayer myDbHelper =  ConferenceDBAccessLayer.getInstance(null);
		// Only the key value is bound as a parameter; the table and column names are inserted into
		// the SQL as text.
		String query = "SELECT " + keyColumnName() + " FROM " + tblName + " WHERE " + keyColumnName() + "=?";
		String[] params = new String[] {keyColumnValue()};
		return myDbHelper.doesRowExist(query, params);
	}

	protected String mapJSONKeyToSQLColumnName(String key) {
		return key;
	}
	/**
	 * Turns snake_case into camelCase: "start_time" becomes "startTime". Each underscore is
	 * dropped and uppercases the next non-underscore character, so "a__b" gives "aB" and a
	 * trailing underscore simply vanishes.
	 */
	protected String mapJSONKeyToSQLColumnNameUnderscore(String key) {
		StringBuffer mapKey = new StringBuffer();
		boolean upperCase = false;
		for (int i = 0; i < key.length(); i++) {
			if (key.charAt(i) == '_') {
				upperCase = true;
			} else if (!upperCase) {
				mapKey.append(key.charAt(i));
			} else {
				mapKey.append(Character.toUpperCase(key.charAt(i)));
				upperCase = false;
			}
		}
		return mapKey.toString();
	}

	/**
	 * Tries a plain integer first, so "42" returns 42. Otherwise it parses "yyyy-MM-dd hh:mm:ss"
	 * in the America/Chicago zone and returns epoch seconds cast to int. Null or unparseable input
	 * returns 0.
	 */
	protected int ParseIntOrDateTimeString(String dateString){
		int result = 0;
		try{
			result = Integer.parseInt(dateString);
		} catch (NumberFormatException e) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
			if (dateString != null) {
				try {
					result = (int) (format.parse(dateString).getTime() / 1000);
				} catch (ParseException pe) {
					Log.e("parse date", pe.getMessage(), pe);
				}
			}
		}			
		
		return result;
	}
}
