/*
 * Represents rows of the Article table through ActiveRecord, found by articleId, by _id, or from a
 * row of a cursor, or made empty with no query. A static query returns the Articles rows that have
 * qmActive set, sorted for display. getArticles copies a cursor into a list. getArticlesAndHeaders
 * does the same but adds a heading entry at each change in the first characters of a chosen
 * column. Both list builders leave the cursor open for the caller. The width of the header key is
 * one static value, fixed by the first positive length passed in.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Article extends ActiveRecord {
	/**
	 * Built from the Database table enum, so the query string follows that enum's name.
	 */
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Article.toString();
	/**
	 * -1 marks no width chosen yet.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String ArticleId = "articleId";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String Link = "link";
	public static final String Creator = "creator";
	public static final String Category = "category";
	public static final String PubDate = "pubDate";
	public static final String Image = "image";
	public static final String SortOrder = "sortOrder";

	public boolean isHeader = false;

	/**
	 * No query runs here, so mCursor keeps whatever the superclass constructor left in it.
	 */
	public Article() {
		super(TABLE_NAME);
	}
	
	public Article(long _id) {
		super(TABLE_NAME);
		// The numeric id is concatenated unquoted, which matches the integer _id column.
		mCursor = new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere(BaseColumns._ID + "=" + _id)
			.execute();
	}
	
	public Article(String id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(ArticleId + "='" + escapeQuotes(id)+ "'").execute();
	}

	public Article(Cursor cur, int position) {
		super(TABLE_NAME, cur, position);
	}

	public Article(Cursor cur) {
		super(TABLE_NAME, cur);
	}
	
	/**
	 * Orders by sortOrder first, and within equal sortOrder the newest pubDate comes first.
	 */
	public static Cursor getArticlesListOrderByDate() {
		return new QueryBuilder()
		.setSelect("*")
		.setFrom("Articles")
		.setWhereClause("qmActive", "1")
		.setOrderBy(SortOrder, PubDate + " DESC")
		.execute();
	}

	/**
	 * The cursor ends after its last row and is not closed, unlike Ad.getAds.
	 */
	public static ArrayList<Article> getArticles(Cursor cur) {
		ArrayList<Article> list = new ArrayList<Article>();
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Article article = new Article(cur, i);
				list.add(article);
				cur.moveToNext();
			}
		}
		return list;
	}
	
	public static ArrayList<Article> getArticlesAndHeaders(Cursor cur, String headerName, int headerLength) throws NoSuchFieldException {
		ArrayList<Article> list = new ArrayList<Article>();
		// The width is static, so a length passed in by an earlier call for a different column
		// still applies here.
		setNumberOfCharactersForHeader(headerLength);
		String currentHeaderName = "";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Article session = new Article(cur, i);
				String tempHeaderName = "";
				try {
					tempHeaderName = session.getString(headerName);
					//slice it down to specified # of characters e.g. '#'
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && tempHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						tempHeaderName = tempHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// Example with width 3 and titles Android, Andes, Apple: the keys are And, And
					// and App. That gives heading(Android), Android, Andes, heading(Apple), Apple.
					if (tempHeaderName.equals(currentHeaderName) && tempHeaderName.length() > 0) {
						session.isHeader = false;
						list.add(session);
					} else {
						currentHeaderName = tempHeaderName;
						session.isHeader = true;
						list.add(session);
						// The heading entry and the plain entry are separate objects built from
						// the same row index, so setting isHeader on one leaves the other alone.
						session = new Article(cur, i);
						session.isHeader = false;
						list.add(session);
					}
					cur.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	// Doubles single quotes so an id can sit inside a quoted SQL literal
	private static String escapeQuotes(String text) {
		return text == null ? null : text.replace("'", "''");
	}
	
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0){
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}
}
