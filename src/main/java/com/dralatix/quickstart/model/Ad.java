/*
 * Maps rows of the Ads table to ActiveRecord objects, loaded by adId, by _id, or from a row of a
 * cursor the caller already holds. The two static list builders walk a cursor from its first row.
 * getAds returns one Ad per row and closes the cursor. getAdsAndHeaders also inserts a heading
 * entry whenever the leading characters of a chosen column change, and leaves the cursor open. The
 * heading width is a class-wide static that is set at most once.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Ad extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Ads.toString();
	/**
	 * -1 means unset, and while this is not positive, header keys are compared whole.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String AdId = "adId";
	public static final String AdTypeId = "adtypeId";
	public static final String Company = "company";
	public static final String Caption = "caption";
	public static final String SmallMediaUrl = "smallMediaUrl";
	public static final String MediumMediaUrl = "mediumMediaUrl";
	public static final String LargeMediaUrl = "largeMediaUrl";
	public static final String EngagementUrl = "engagementUrl";
	public static final String ResourcesId = "Resources_id";
	public static final String SortOrder = "sortOrder";
	public static final String RotateInterval = "rotateInterval";

	/**
	 * True only on the extra heading entries that getAdsAndHeaders adds.
	 */
	public boolean isHeader = false;

	public Ad(String id) {
		super(TABLE_NAME);
		// The id is quote-escaped and compared as a text literal against adId, so the cursor holds
		// every row that matches.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(AdId + "='" + escapeQuotes(id) + "'").execute();
	}

	public Ad(long id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(BaseColumns._ID + "=" + id).execute();
	}

	public Ad(Cursor cur, int position) {
		super(TABLE_NAME, cur, position);
	}

	public Ad(Cursor cur) {
		super(TABLE_NAME, cur);
	}

	public static ArrayList<Ad> getAds(Cursor cur) {
		ArrayList<Ad> list = new ArrayList<Ad>();

		// The count check skips moveToFirst on an empty cursor, which yields an empty list, and
		// the cursor is still closed.
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Ad ad = new Ad(cur, i);
				list.add(ad);
				cur.moveToNext();
			}
		}
		cur.close();
		return list;
	}
	
	public static ArrayList<Ad> getAdsAndHeaders(Cursor cur, String headerName, int headerLength) throws NoSuchFieldException {
		ArrayList<Ad> list = new ArrayList<Ad>();
		// Only the first positive length ever applies: after a call with 1, a later call with 3
		// still cuts keys to one character.
		setNumberOfCharactersForHeader(headerLength);

		String currentHeaderName = "";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Ad session = new Ad(cur, i);
				String tempHeaderName = "";
				try {
					tempHeaderName = session.getString(headerName);
					//slice it down to specified # of characters e.g. '#'
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && tempHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						tempHeaderName = tempHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// An empty key never matches, so each row whose key is empty gets its own
					// heading. Example with width 1 and values Acme, Apex, Beta: heading(Acme),
					// Acme, Apex, heading(Beta), Beta.
					if (tempHeaderName.equals(currentHeaderName) && tempHeaderName.length() > 0) {
						session.isHeader = false;
						list.add(session);
					} else {
						currentHeaderName = tempHeaderName;
						session.isHeader = true;
						list.add(session);
						session = new Ad(cur, i);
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
