/*
 * Maps rows of the completed-surveys table in the user database, looked up by completed-survey id
 * or by a template-event link plus a survey template id. Constructors run their query immediately
 * against the user database and store the cursor in mCursor. The static methods hand back open
 * cursors over every row or over one link's rows.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class CompletedSurvey extends ActiveRecord {
    public static final String TABLE_NAME = 
    		Database.TABLES_INFO.TABLES.CompletedSurveys.toString();

    public static final String CompletedSurveyId            = "completedSurveyId";
    public static final String SurveyTemplateId             = "surveyTemplateId";
    public static final String SurveyTemplateEventLinkId    = "surveyTemplateEventLinkId";

	public CompletedSurvey() {
		super(TABLE_NAME, Database.USER_DB_NAME);
	}
	
	public CompletedSurvey(String completedSurveyId) {
		super(TABLE_NAME,Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
		    .setSelect("*")
		    .setFrom(TABLE_NAME)
		    .setWhere(CompletedSurveyId + "='" + String.valueOf(completedSurveyId).replace("'", "''") + "'")
		    .execute();		
	}
	
	/**
	 * The first argument is the template-event link id and the second is the survey template id.
	 * Swapping them compares each value against the wrong column.
	 */
	public CompletedSurvey(String surveyTemplateEventLinnkId,
						   String surveyTemplateId) {
		super(TABLE_NAME,Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
		    .setSelect("*")
		    .setFrom(TABLE_NAME)
		    .setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinnkId)
		    .setWhereClause(SurveyTemplateId, surveyTemplateId)		
		    .execute();				
	}
	
	public static Cursor getCompletedSurveys() {
		Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
		    .setSelect("*")
		    .setFrom(TABLE_NAME)
		    .execute();			
		
		return cursor;
	}
	
	/**
	 * Nothing here closes the returned cursor, so the caller has to close it.
	 */
	public static Cursor getCompletedSurveysWithSurveyTemplateEventLinkId(String surveyTemplateEventLinkId) {
		Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
		.execute();			
		
		return cursor;
	}
}
