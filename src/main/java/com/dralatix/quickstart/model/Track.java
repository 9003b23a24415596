package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class Track extends ActiveRecord{

	/*
	 * This is the class for track Table
	 */

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Tracks.toString();

	public static final String TrackId = "trackId";
	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";
	public static final String Description = "description";


	/**
	 * Defaults to false, and nothing in this class sets it.
	 */
	public boolean isHeader = false;

	public Track() {
		super(TABLE_NAME);

	}

	/*
	 * This constructor loads the record by its _id with a select query
	 */
	public Track(long _id) {
		super(TABLE_NAME);

		mCursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id" + "=" + _id)

				.execute();


	}

	/*
	 * This constructor wraps a cursor whose query has already been executed.
	 */
	public Track(Cursor cursor) {
		super(TABLE_NAME, cursor);

	}


	public Track(Cursor cursor, int position) {

		super(TABLE_NAME, cursor, position);

	}

	/*
	 * This constructor loads the record by its trackId with a select query
	 */
	public Track(String trackId) {
		super(TABLE_NAME);

		// Apostrophes are doubled so the id stays one SQL literal. A null id matches the text
		// "null".
		mCursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(TrackId +"='"+String.valueOf(trackId).replace("'", "''")+"'")

				.execute();


	}


	/**
	 * Only active tracks, ordered by sortOrder and then by title.
	 */
	public static Cursor getAllTrack ()
	{
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)

				.setWhere("qmActive" + " = 1")
				.setOrderBy(SortOrder + ", " +Title)
				.execute();
		return cursor;
	}

	/**
	 * The database instance is fetched with the conference database before the query, and its
	 * return value is not used. The inner join keeps only tracks linked to the event through
	 * EventTrackLink on trackId.
	 */
	public static Cursor getTrackByEventId(String eventId) {

		Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, EventTrackLink.TABLE_NAME, TrackId)
				.setWhereClause("eventId", eventId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
				.execute();
		
		return cursor;
	}
	
	


}
