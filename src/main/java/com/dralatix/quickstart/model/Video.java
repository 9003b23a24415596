/*
 * Maps rows of the Videos table to ActiveRecord objects and builds the cursor for the video list:
 * active rows with an AndroidUrl, ordered by title. getVideos turns a cursor into Video objects.
 * getVideosAndHeaders does the same but inserts a flagged header copy at the start of each group
 * that shares a header prefix. The prefix length is a static field of this class, separate from
 * Venue's, and only the first positive request sets it.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Video extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Videos.toString();
	/**
	 * -1 means no prefix length has been set yet, so no truncation happens until a positive length
	 * arrives.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public final static String AndroidUrl = "AndroidUrl";
	public final static String BlackBerryUrl = "BlackBerryUrl";
	public final static String CategoryOrder = "categoryOrder";
	public final static String CategoryType = "categoryType";
	public final static String Description = "description";
	public final static String Duration = "duration";
	public final static String ImageUrl = "imageUrl";
	public final static String Title = "title";
	public final static String iPhoneUrl = "iPhoneUrl";
	public final static String VideoId = "videoId";
	public final static String WebSiteUrl = "websiteUrl";
	public final static String WP7Url = "WP7Url";

	/**
	 * Set to true only on the header copy that getVideosAndHeaders inserts at a group start.
	 */
	public boolean isHeader = false;
	
	public Video() {
		super(TABLE_NAME);
	}

	public Video(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere("_id=" + _id)
					.execute();
	}

	public Video(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Video(Cursor cursor, int index) {
		super(TABLE_NAME, cursor, index);
	}
	
	public Video(String videoId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere(VideoId + "='" + escapeQuotes(videoId) + "'")
					.execute();
	}

	/**
	 * Keeps rows with qmActive 1 and an AndroidUrl that is neither NULL nor empty. Ordering uses
	 * the raw title, without the lowerFunction wrap used in the venue lists.
	 */
	public static Cursor getVideosListByTitle(){
		Cursor cursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhereClause("qmActive", "1")
					.setWhere(AndroidUrl + " IS NOT NULL", AndroidUrl + " <> ''")
					.setOrderBy(Title)
					.execute();
		return cursor;
	}
	
	/**
	 * Builds one Video per cursor index, starting from the first row. An empty cursor gives an
	 * empty list, and the cursor is not closed.
	 */
	public static ArrayList<Video> getVideos(Cursor cursor){
		ArrayList<Video> videos = new ArrayList<Video>();
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Video video = new Video(cursor, i);
				videos.add(video);
				cursor.moveToNext();
			}
			return videos;
		}else{
			return videos;
		}
	}
	
	/**
	 * Three rows titled Cat, Cow, Dog with prefix length 1 yield Cat(header), Cat, Cow,
	 * Dog(header), Dog. The header entry and its row are separate objects built from the same
	 * index.
	 */
	public static ArrayList<Video> getVideosAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Video> videos = new ArrayList<Video>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Video video = new Video(cursor, i);
				try {
					String headerValue = video.getString(headerName);
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						headerValue = headerValue.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// Empty values always open a new group, so each row with an empty value gets
					// its own header copy.
					if(headerValue.equals(currentHeaderName) && headerValue.length() > 0)
					{
						video.isHeader = false;
						videos.add(video);
					}
					else
					{
						currentHeaderName = headerValue;
						video.isHeader = true;
						videos.add(video);
						Video nextObject = new Video(cursor, i);
						nextObject.isHeader = false;
						videos.add(nextObject);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					// Bad/Missing headerName
					e.printStackTrace();
				}
			}
		} 
		return videos;
	}

	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	/**
	 * Once a length is set, a later request for a different length is ignored, because the guard
	 * requires the field to still be negative.
	 */
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
}
