/*
 * Maps rows of the table named by TABLE_NAME to ActiveRecord objects bound to the user database.
 * Every constructor passes Database.USER_DB_NAME to the superclass, unlike the other model classes
 * shown here. The id constructors query at once and keep the cursor in mCursor, while the cursor
 * constructors wrap rows a caller already holds.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class SurveyComplete extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();
	
	public static final String SurveyCompleteId = "surveyCompletedId";
	public static final String AttendeeId = "attendeeId";
	public static final String EventId = "eventId";
	public static final String SurveyTemplateId = "surveyTemplateId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
	
	public SurveyComplete() {
		super(TABLE_NAME, Database.USER_DB_NAME);
	}
	
	public SurveyComplete(long _id) {
		super(TABLE_NAME, Database.USER_DB_NAME);
		// Selects every column of the row with this _id and keeps the cursor as mCursor.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public SurveyComplete(Cursor cursor) {
		super(TABLE_NAME, cursor, Database.USER_DB_NAME);
	}

	public SurveyComplete(String surveyCompleteId) {
		super(TABLE_NAME, Database.USER_DB_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("surveyCompleteId", surveyCompleteId).execute();
	}

	public SurveyComplete(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, Database.USER_DB_NAME);
	}
}
