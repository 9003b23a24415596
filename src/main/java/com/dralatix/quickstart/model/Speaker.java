/*
 * Speaker rows from the speakers table. Constructors either load one row by _id or speakerId into
 * mCursor, or wrap a row of an existing cursor. The static queries return cursors of active
 * speakers, either linked to one event or filtered by a keyword, all ordered by sortOrder, then
 * last name, first name and company. getSpeakers and getSpeakersAndHeaders turn such a cursor into
 * a list; the latter inserts header entries by a name prefix whose length is kept in static state
 * shared across calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Speaker extends ActiveRecord{
	
	public static final String TABLE_NAME  = Database.TABLES_INFO.TABLES.Speakers.toString();
	/**
	 * Prefix length used to group header names, with -1 meaning unset. Because it is static, the
	 * first positive value passed to getSpeakersAndHeaders stays in force for every later call,
	 * whatever those calls pass.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String Company = "company";
	public static final String Description = "description";
	public static final String Email = "email";
	public static final String FirstName = "firstName";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String LastName = "lastName";
	public static final String Location = "location";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String Phone = "phone";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String SortOrder = "sortOrder";
	public static final String SpeakerId = "speakerId";
	public static final String Title = "title";
	/**
	 * Set only by getSpeakersAndHeaders, to mark an entry that stands for a group header.
	 */
	public boolean isHeader = false;

	public Speaker() {
		super(TABLE_NAME);
	}

	public Speaker(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}

	public Speaker(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Speaker(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Speaker(String speakerId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("speakerId='" + escapeSql(speakerId) + "'").execute();
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Null stays null; O'Brien becomes O''Brien, so the quote cannot close the literal early.
		return value == null ? null : value.replace("'", "''");
	}
	
	public static Cursor getSpeakersByEventId(String eventId){

		// Starts from the link table and joins speakers on speakerId and events on eventId; both
		// the speaker and its link to the event must be active. Each sort key is given with the
		// speakers table name because three tables are joined.
		QueryBuilder qb = new QueryBuilder()
			.setSelect("speakers.*")
			.setFrom(Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString())
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,TABLE_NAME, SpeakerId)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), "eventId")
			.setWhere("speakers.qmActive=1 and eventspeakerlinks.qmActive=1 and eventspeakerlinks.eventId ='" + escapeSql(eventId) + "'")
			.setOrderByWithOverride(SortOrder, TABLE_NAME)
			.setOrderByWithOverride(lowerFunction(LastName), TABLE_NAME)
			.setOrderByWithOverride(lowerFunction(FirstName), TABLE_NAME)
			.setOrderByWithOverride(lowerFunction(Company), TABLE_NAME);
			return qb.execute();
	}
	
	public static Cursor getSpeakersListSortedByName(){
		QueryBuilder qb = new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere("qmActive = 1")
			.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
			return qb.execute();
	}
	public static Cursor getSpeakersListFilterByNames(String keyword){
		String escaped = escapeSql(keyword);
		// Each %% in the format yields a literal %, so the keyword ann gives firstName like
		// '%ann%', a substring match on either name column.
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(String.format("qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%')", escaped, escaped))
				.setOrderBy(SortOrder, lowerFunction(LastName) , lowerFunction(FirstName) , lowerFunction(Company));
			return qb.execute();
	}
	public static Cursor getSpeakersListFilterByCompanies(String keyword){
		QueryBuilder qb = new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere(String.format("qmActive = 1 and (company like '%%%s%%')", escapeSql(keyword)))
			.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
			return qb.execute();
	}
	public static Cursor getSpeakersListFilterByNameAndCompanies(String keyword){
		String escaped = escapeSql(keyword);
		// The last test matches firstName, a space and lastName joined together, so Ann Lee finds
		// a speaker whose names are Ann and Lee, though neither column alone contains it.
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(String.format("qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%' or company like '%%%s%%' or (firstName||' '||lastName like'%%%s%%'))", escaped, escaped, escaped, escaped))
				.setOrderBy(SortOrder, lowerFunction(LastName) , lowerFunction(FirstName) , lowerFunction(Company));
			return qb.execute();
	}
	
	@Override
	public Cursor getFragmentContent(String id){
		// The id is taken as an event id, so the fragment shows that event's speakers.
		return Speaker.getSpeakersByEventId(id);
	}
	
	/**
	 * Get an ArrayList of Speaker objects from a cursor.
	 * @param cursor The cursor containing the Speaker query results.
	 * @return speakers An ArrayList of Speaker objects.
	 */
	public static ArrayList<Speaker> getSpeakers(Cursor cursor)
	{
		ArrayList<Speaker> speakers = new ArrayList<Speaker>();
		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			// The cursor advances with moveToNext in step with i, so each Speaker gets the index
			// of the row the cursor is on.
			for(int i = 0; i < cursor.getCount(); i++)
			{
				Speaker speaker = new Speaker(cursor, i);
				speakers.add(speaker);
				cursor.moveToNext();
			}
		}
		return speakers;
	}
	
	public static ArrayList<Speaker> getSpeakersAndHeaders(Cursor cursor,
			String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {

		ArrayList<Speaker> speakers = new ArrayList<Speaker>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {

				Speaker mSpeaker = new Speaker(cursor, i);
				
				try {
					String nextGroupName = mSpeaker.getString(headerName);

					// Names shorter than the prefix are kept whole; with a length of 1, Adams
					// becomes A.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
							&& nextGroupName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						nextGroupName = nextGroupName.substring(0,
								NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}

					// Continue adding group members, set isHeader to false
					if (nextGroupName.equals(currentHeaderName)
							&& nextGroupName.length() > 0) {

						mSpeaker.isHeader = false;
						speakers.add(mSpeaker);

					} else {
						// New group found, is header = true. Also add group
						// member because we have the object right here.
						currentHeaderName = nextGroupName;
						// A new group adds the row twice: this object flagged as header, then a
						// fresh object for the same row as a member. With length 1 and last names
						// Adams, Allen and Brown, the list is Adams (header), Adams, Allen, Brown
						// (header), Brown. An empty name never matches, so each such row gets its
						// own header.
						Speaker headerObject = mSpeaker;
						headerObject.isHeader = true;
						speakers.add(headerObject);

						Speaker groupMemberObject = new Speaker(cursor, i);
						groupMemberObject.isHeader = false;
						speakers.add(groupMemberObject);
					}

					cursor.moveToNext();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return speakers;
	}
	
	/**
	 * This is the number of characters to take as a headerName.
	 * @return
	 */
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	/**
	 * If a number is already set, then don't set, if it isn't set then set it.
	 * 
	 * @param numberOfCharactersForHeader
	 */
	private static void setNumberOfCharactersForHeader(
			int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0)
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
	}
}
