/*
 * Wraps one row of the speaker category table, either taken from an existing cursor or loaded into
 * mCursor by a query on speakerCategoryId or _id.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class SpeakerCategory extends ActiveRecord {
	public static final String TABLE_NAME  = Database.TABLES_INFO.TABLES.SpeakerCategorys.toString();

	public static final String Description = "description";
	public static final String Name = "name";
	public static final String SpeakerCategoryId = "speakerCategoryId";

	public SpeakerCategory(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public SpeakerCategory(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public SpeakerCategory(String speakerCategoryId){
		super(TABLE_NAME);
		// The id is quoted as a text literal after escaping, unlike the numeric _id lookup below.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("speakerCategoryId='" + escapeSql(speakerCategoryId) + "'").execute();
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Null passes through as null; each single quote becomes two, so a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	public SpeakerCategory(long _id){
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}

}
