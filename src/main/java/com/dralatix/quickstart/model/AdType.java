/*
 * Wraps rows of the AdTypes table as active records, loaded by string id, by numeric _ID, or from
 * a cursor into a list. The header variant adds an extra header-flagged entry at each change in a
 * chosen column, compared on a prefix whose length is kept in a static field.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class AdType extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.AdTypes.toString();
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String AdTypeId = "addTypeId";
	public static final String Type = "type";
	public static final String Xml = "xml";
	public static final String Description = "description";
	public static final String SortOrder = "sortOrder";

	public boolean isHeader = false;

	public AdType(String id) {
		super(TABLE_NAME);
		// Quotes in the id are doubled so it fits inside the quoted SQL literal.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(AdTypeId + "='" + escapeQuotes(id) + "'").execute();
	}

	public AdType(long id) {
		super(TABLE_NAME);
		// A numeric id needs no quoting, so it is matched against _ID directly.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(BaseColumns._ID + "=" + id).execute();
	}

	public AdType(Cursor cur, int position) {
		super(TABLE_NAME, cur, position);
	}

	public AdType(Cursor cur) {
		super(TABLE_NAME, cur);
	}

	public static ArrayList<AdType> getAds(Cursor cur) {
		ArrayList<AdType> list = new ArrayList<AdType>();

		// Each row becomes its own record by position, and the cursor is closed even when it is
		// empty, so callers must not reuse it.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				AdType adType = new AdType(cur, i);
				list.add(adType);
				cur.moveToNext();
			}
		}
		cur.close();
		return list;
	}
	
	public static ArrayList<AdType> getAdsAndHeaders(Cursor cur, String headerName, int headerLength) throws NoSuchFieldException {
		ArrayList<AdType> list = new ArrayList<AdType>();
		setNumberOfCharactersForHeader(headerLength);

		String currentHeaderName = "";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				AdType session = new AdType(cur, i);
				String tempHeaderName = "";
				try {
					tempHeaderName = session.getString(headerName);
					//slice it down to specified # of characters e.g. '#'
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && tempHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						tempHeaderName = tempHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// A row joins the current group only when its key matches and is non-empty, so
					// an empty key always starts a new group. For example, keys Apple, Avocado and
					// Banana with length 1 give header A, Apple, Avocado, header B, Banana.
					if (tempHeaderName.equals(currentHeaderName) && tempHeaderName.length() > 0) {
						session.isHeader = false;
						list.add(session);
					} else {
						currentHeaderName = tempHeaderName;
						session.isHeader = true;
						list.add(session);
						// A second record is built for the same row so that the header flag on the
						// first one is not overwritten.
						session = new AdType(cur, i);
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
		// The stored length is static and set only once: the first positive value is kept, and
		// later values are ignored, as are zero and negative arguments.
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0){
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}
}
