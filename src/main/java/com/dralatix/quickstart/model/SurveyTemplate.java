/*
 * Wraps rows of the survey templates table as ActiveRecord objects and turns a template cursor
 * into lists. getSurveyTemplates gives one object per row, and getSurveyTemplatesAndHeaders adds a
 * header entry before each run of rows that share a prefix of a chosen column. The prefix length
 * is a private static fixed by the first call passing a positive length.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyTemplate extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyTemplates.toString();
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public static final String IsPoll = "isPoll";
	public static final String NumberOfQuestions = "numberOfQuestions";
	public static final String SurveyTemplateId = "surveyTemplateId";
	
	public boolean isHeader = false;
	
	public SurveyTemplate(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public SurveyTemplate(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public SurveyTemplate(String surveyTemplateId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(SurveyTemplateId, surveyTemplateId).execute();
	}

	public SurveyTemplate(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	/**
	 * Empty cursors give an empty list. Otherwise each position from the first row becomes one
	 * record.
	 */
	public static ArrayList<SurveyTemplate> getSurveyTemplates(Cursor cursor) {
		ArrayList<SurveyTemplate> surveyTemplates = new ArrayList<SurveyTemplate>();
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyTemplate t = new SurveyTemplate(cursor, i);
				surveyTemplates.add(t);
				cursor.moveToNext();
			}
		}
		return surveyTemplates;
	}
	
	public static ArrayList<SurveyTemplate> getSurveyTemplatesAndHeaders(Cursor cursor, String field, int length) throws NoSuchFieldException {
		ArrayList<SurveyTemplate> surveyTemplates = new ArrayList<SurveyTemplate>();
		setNumberOfCharactersForHeader(length);
		String title = "";
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++) {
				SurveyTemplate t = new SurveyTemplate(cursor, i);
				try {
					String header;
						header = t.getString(field);
					// Example with length 1: keys from "Poll", "Post", "Quiz" are P, P, Q, so two
					// header entries are added, before Poll and before Quiz.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && header.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						header = header.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// The title starts empty and an empty key never matches, so the first row and
					// every row with an empty field always open a new group.
					if(header.equals(title) && header.length() > 0) {
						t.isHeader = false;
						surveyTemplates.add(t);
					} else {
						// A new group starts: add a header row, then the same record as a regular row
						title = header;
						t.isHeader = true;
						surveyTemplates.add(t);
						SurveyTemplate headerSurveyTemplate =  new SurveyTemplate(cursor, i);
						headerSurveyTemplate.isHeader = false;
						surveyTemplates.add(headerSurveyTemplate);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return surveyTemplates;
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int length){
		// Later calls cannot change a length already set, whatever they pass.
		if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && length > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = length;
		}
	}
}
