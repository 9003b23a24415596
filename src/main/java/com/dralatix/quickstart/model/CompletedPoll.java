/*
 * Maps rows of the completed-polls table in the user database, looked up either by completed-poll
 * id or by a survey template-event link together with a question id. Each lookup constructor
 * queries at once through a QueryBuilder bound to the user database and keeps the cursor in
 * mCursor. The static methods return cursors over all rows, or over the rows of one template-event
 * link, and leave closing them to the caller.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class CompletedPoll extends ActiveRecord {
    public static final String TABLE_NAME = 
    		Database.TABLES_INFO.TABLES.CompletedPolls.toString();

    public static final String CompletedPollId             = "completedPollId";
    public static final String SurveyQuestionId            = "surveyQuestionId";
    public static final String SurveyTemplateId            = "surveyTemplateId";
    public static final String SurveyTemplateEventLinkId   = "surveyTemplateEventLinkId";
    

	public CompletedPoll() {
		super(TABLE_NAME, Database.USER_DB_NAME);
	}
	
	public CompletedPoll(String completedPollId) {
		super(TABLE_NAME,Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(CompletedPollId + "='" + String.valueOf(completedPollId).replace("'", "''") + "'")
				.execute();
	}
	
	/**
	 * Two setWhereClause calls, one per column, select by link and question instead of by
	 * completed-poll id. This overload differs from the single-id constructor only in its number
	 * of arguments.
	 */
	public CompletedPoll(String surveyTemplateEventLinkId,
						 String surveyQuestionId) {
		super(TABLE_NAME,Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
				.setWhereClause(SurveyQuestionId, surveyQuestionId)				
				.execute();
	}
	
	public static Cursor getCompletedPolls() {
		Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.execute();
		return cursor;
	}
	
	/**
	 * Only the template-event link column is filtered, so the cursor can hold one row per
	 * completed question of that link.
	 */
	public static Cursor getCompletedPollsWithSurveyTemplateEventLinkId(String surveyTemplateEventLinkId) {
		Cursor cursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(SurveyTemplateEventLinkId,surveyTemplateEventLinkId)				
		.execute();
		return cursor;
	}


}
