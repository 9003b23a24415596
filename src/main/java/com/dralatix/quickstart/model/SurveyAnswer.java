/*
 * Wraps rows of the survey answers table as ActiveRecord objects and turns an answer cursor into
 * lists for display. A static query returns one question's answers ordered by sort order.
 * getSurveyAnswers gives one object per row, while getSurveyAnswersAndHeaders also inserts a
 * header entry wherever a prefix of a chosen column changes, using a class-wide prefix length.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyAnswer extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyAnswers.toString();
	/**
	 * The value -1 means no prefix cut. Only setNumberOfCharactersForHeader changes it.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public static final String SurveyAnswerId = "surveyAnswerId";
	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";
	public static final String SurveyQuestionId = "surveyQuestionId";
	
	public boolean isHeader = false;
	public boolean selected;
	public String response;
	
	public SurveyAnswer(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public SurveyAnswer(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public SurveyAnswer(String surveyAnswerId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(SurveyAnswerId, surveyAnswerId).execute();
	}

	public SurveyAnswer(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public static Cursor getSurveyAnswerBySurveyQuestionId(String surveyQuestionId) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(SurveyQuestionId, surveyQuestionId).setOrderBy(SortOrder).execute();
		return cursor;
	}
	
	/**
	 * Walks the cursor from its first row and builds one record per position. An empty cursor
	 * gives an empty list, and the cursor is not closed here.
	 */
	public static ArrayList<SurveyAnswer> getSurveyAnswers(Cursor cursor) {
		ArrayList<SurveyAnswer> surveyAnswers = new ArrayList<SurveyAnswer>();
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyAnswer s = new SurveyAnswer(cursor, i);
				surveyAnswers.add(s);
				cursor.moveToNext();
			}
		}
		return surveyAnswers;
	}
	
	public static ArrayList<SurveyAnswer> getSurveyAnswersAndHeaders(Cursor cursor, String field, int length) throws NoSuchFieldException {
		ArrayList<SurveyAnswer> surveyAnswers = new ArrayList<SurveyAnswer>();
		setNumberOfCharactersForHeader(length);
		String title = "";
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyAnswer s = new SurveyAnswer(cursor, i);
				try {
					String header;
						header = s.getString(field);
					// Example with length 1: titles Apple, Avocado, Banana give keys A, A, B, so
					// the result is header(Apple), Apple, Avocado, header(Banana), Banana.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && header.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						header = header.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// An empty key never continues a group, so every row with an empty field gets
					// its own header entry.
					if(header.equals(title) && header.length() > 0) {
						s.isHeader = false;
						surveyAnswers.add(s);
					} else {
						// A new group starts: add a header row, then the same record as a regular row
						title = header;
						s.isHeader = true;
						surveyAnswers.add(s);
						SurveyAnswer headerSurveyAnswer =  new SurveyAnswer(cursor, i);
						headerSurveyAnswer.isHeader = false;
						surveyAnswers.add(headerSurveyAnswer);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return surveyAnswers;
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int length){
		// Only the first positive length sticks. After a call with 3, a later call with 5 still
		// cuts keys to 3 characters.
		if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && length > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = length;
		}
	}
}
