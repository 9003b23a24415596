/*
 * Wraps rows of the survey questions table as ActiveRecord objects and lists them for display.
 * getSurveyQuestionsBySurveyTemplateId yields a template's questions in sort order. That cursor
 * feeds getSurveyQuestions for a plain list, or getSurveyQuestionsAndHeaders, which groups rows by
 * a prefix of one column and adds a header entry per group. The prefix length is a private static
 * separate from the other model classes' counters.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyQuestion extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyQuestions.toString();
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String Question = "question";
	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";
	public static final String NumberOfAnswers = "numberOfAnswers";
	public static final String MultipleAnswersAllowed = "multipleAnswersAllowed";
	public static final String Type = "type";
	public static final String SurveyTemplateId = "surveyTemplateId";
	
	public boolean isHeader = false;
	
	/**
	 * toString returns the label, so RADIO_BUTTONS prints as "Radio Buttons" while name() stays
	 * "RADIO_BUTTONS". valueOf matches name(), so it cannot map a label back to a constant.
	 */
	public enum SURVEY_QUESTION_TYPE {
		CHECK_BOXES("Check Boxes"),
		RADIO_BUTTONS("Radio Buttons"),
		OPEN_ENDED("Open Ended");
		
		private final String type;
	      
	    SURVEY_QUESTION_TYPE(String type){
	         this.type = type;
	    }
	    
	    public String toString(){
	        return type;
	    }
	}
	
	public SurveyQuestion(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public SurveyQuestion(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public SurveyQuestion(String surveyQuestionId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(SurveyQuestionId, surveyQuestionId).execute();
	}

	public SurveyQuestion(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * Ordering by sortOrder keeps related questions adjacent, which the header grouping needs,
	 * because it compares each row only with the one before.
	 */
	public static Cursor getSurveyQuestionsBySurveyTemplateId(String surveyTemplateId) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(SurveyTemplateId, surveyTemplateId).setOrderBy(SortOrder).execute();
		return cursor;
	}	
	
	/**
	 * Builds one record per cursor position from the first row. An empty cursor returns an empty
	 * list.
	 */
	public static ArrayList<SurveyQuestion> getSurveyQuestions(Cursor cursor) {
		ArrayList<SurveyQuestion> surveyQuestions = new ArrayList<SurveyQuestion>();
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyQuestion q = new SurveyQuestion(cursor, i);
				surveyQuestions.add(q);
				cursor.moveToNext();
			}
		}
		return surveyQuestions;
	}
	
	public static ArrayList<SurveyQuestion> getSurveyQuestionsAndHeaders(Cursor cursor, String field, int length) throws NoSuchFieldException {
		ArrayList<SurveyQuestion> surveyQuestions = new ArrayList<SurveyQuestion>();
		setNumberOfCharactersForHeader(length);
		String title = "";
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyQuestion q = new SurveyQuestion(cursor, i);
				try {
					String header;
						header = q.getString(field);
					// The cut applies only once a positive length has been set. With length 2,
					// "Food quality" becomes "Fo", and a one-character key stays unchanged.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && header.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						header = header.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// Only adjacent rows can share a group. Keys A, B, A yield three header
					// entries, not two.
					if(header.equals(title) && header.length() > 0) {
						q.isHeader = false;
						surveyQuestions.add(q);
					} else {
						// A new group starts: add a header row, then the same record as a regular row
						title = header;
						q.isHeader = true;
						surveyQuestions.add(q);
						SurveyQuestion headerSurveyQuestion =  new SurveyQuestion(cursor, i);
						headerSurveyQuestion.isHeader = false;
						surveyQuestions.add(headerSurveyQuestion);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return surveyQuestions;
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int length){
		// Zero or negative lengths are ignored. The first positive length then stays for the life
		// of the class.
		if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && length > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = length;
		}
	}
	
	public void completeSurveyQuestion(String attendeeId, String surveyTemplateEventLinkId) throws Exception {
	}
}
