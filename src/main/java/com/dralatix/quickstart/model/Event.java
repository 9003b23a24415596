/*
 * Maps rows of the events table to Event records and supplies the static queries that list events
 * by id, date, track, attendee, speaker, title or description text, or a time window around now.
 * Most list queries return an open Cursor that the caller owns; getEvents and getEventsAndHeaders
 * turn a cursor into Event objects, building one record per row at each position. Queries that
 * join a UserInfoDB-qualified table first obtain the database instance with the conference
 * database attached. Header grouping keeps a static character limit that is set by the first
 * positive request and kept for later calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class Event extends ActiveRecord{

    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();

	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";
	public static final String EventId = "eventId";
	public static final String EventDate = "eventDate";
	public static final String StartTime = "startTime";
	public static final String EndTime = "endTime";
	public static final String Location = "location";
	public static final String Length = "length";
	public static final String Additional1 = "additional1";
	public static final String Description = "description";
	public static final String MapUrl = "mapUrl";

	/**
	 * Matches the eventId column as a quoted string; the escaping keeps a value such as it's as
	 * one literal, giving eventId='it''s'.
	 */
	public Event(String eventId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("eventId='"+escapeSql(eventId)+"'").execute();
	}
	
	/**
	 * Matches the numeric _id row key rather than the eventId column, so no quoting is needed.
	 */
	public Event(long eventId){
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+eventId).execute();
	}

	public Event() {
		super(TABLE_NAME);
	}

	public Event(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Event(Cursor cursor, int i) {
		super(TABLE_NAME, cursor, i);
	}
	
	// doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// A null argument returns null, which Java string concatenation then writes as the text
		// null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Closes the cursor before returning, even when it has no rows and the list is empty, so the
	 * caller must not read it afterwards.
	 */
	public static ArrayList<Event> getEvents(Cursor cursor){
		ArrayList<Event> events = new ArrayList<Event>();
		
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++ ){
				Event event = new Event(cursor, i);
				events.add(event);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return events;
	}
	
	/**
	 * Returns one row per distinct non-empty additional1 value among active events; grouping
	 * collapses the events that share a value, and the result is ordered by sortOrder and then
	 * additional1.
	 */
	public static Cursor getEventTrack() {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1 AND " + Event.TABLE_NAME + "." + Event.Additional1 + " <> '' AND " + Event.TABLE_NAME + "." + Event.Additional1 + " is not null")
				.setOrderBy(Event.SortOrder, Event.Additional1)
				.setGroupBy(Event.TABLE_NAME + "." + Event.Additional1).execute();
	}
	
	/**
	 * Lists the active events whose additional1 equals the given value, ordered by sortOrder; the
	 * value is escaped because it sits inside quotes.
	 */
	public static Cursor getEventTrackEvents(String additional1) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and %s = '%s'", Additional1, escapeSql(additional1)))
				.setOrderBy(SortOrder)
				.execute();
	}
	
	public static Cursor getEventsByDate(String date) {
		
		// The query joins a table in UserInfoDB, so the instance with that database attached is
		// obtained first; myScheduleId comes from the left outer join and is null for events with
		// no schedule row.
		Database.getInstanceWithAttachedDB(Globals.context,Database.CONFERENCE_DB_NAME);

		return new QueryBuilder().setSelect("*, myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
						EventId)
				.setWhere(String.format(TABLE_NAME + "." + EventDate + " = '%s'", escapeSql(date)), TABLE_NAME + ".qmActive=1")
				.setOrderBy(TABLE_NAME + "." + SortOrder, TABLE_NAME + "." + StartTime, TABLE_NAME + "." + EndTime, lowerFunction(TABLE_NAME + "." + Title))
				.execute();
	}

	/**
	 * Lists every active event, including ones not in the schedule, since the left outer join
	 * keeps unmatched rows.
	 */
	public static Cursor getEventsList() {

        Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);

		return new QueryBuilder()
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
						EventId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
                .setOrderBy(TABLE_NAME + ".sortOrder, " + TABLE_NAME + ".startTime").execute();
	}

    /**
     * The inner join keeps only events linked to the attendee, and both the event and its link row
     * must be active.
     */
    public static Cursor getEventsByAttendeeId(String attendeeId) {
        Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);
        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
                        "UserInfoDB." + AttendeeEventLink.TABLE_NAME,
                        EventId)
                .setWhereClause("attendeeId", attendeeId)
                .setWhereClause(TABLE_NAME + "." + "qmActive", "1")
                .setWhereClause(AttendeeEventLink.TABLE_NAME + "." + "qmActive", "1")
                .setOrderBy(SortOrder, TABLE_NAME + "." + EventDate,TABLE_NAME + "." + StartTime, TABLE_NAME + "." + EndTime, lowerFunction(TABLE_NAME + "." + Title))
                .execute();
    }
	
	/**
	 * In the format, %% produces a literal %, so a constraint of key becomes title like '%key%'
	 * and matches the text anywhere in the title.
	 */
	public static Cursor getEventsListFilterByTitle(String constraint) {

        Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);

		return new QueryBuilder().setSelect("*, myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
						EventId)
				.setWhere(TABLE_NAME + "." + "qmActive" + "=1", String.format(TABLE_NAME + "." + Title + " like '%%%s%%' ", escapeSql(constraint)))
				.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title ))
				.execute();
	}
	
	/**
	 * The inner join with the track link table keeps only events linked to the given track.
	 */
	public static Cursor getEventListByTrack(String trackId) {
        Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);
        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
                        EventTrackLink.TABLE_NAME,
                        EventId)
                .setWhereClause(EventTrackLink.TrackId, trackId)
                .setWhereClause(TABLE_NAME + "." + "qmActive", "1")
                .setOrderBy(TABLE_NAME + "." + Event.SortOrder)
                .execute();
	}
	
	/**
	 * Same substring match as the title filter but on description.
	 */
	public static Cursor getEventsListFilterByDescription(String constraint) {

        Database.getInstanceWithAttachedDB(Globals.context, Database.CONFERENCE_DB_NAME);

		return new QueryBuilder().setSelect("*, myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
						EventId)
				.setWhereClause("qmActive", "1")
				.setWhere(String.format(TABLE_NAME + "." + Description + " like '%%%s%%' ", escapeSql(constraint)))
				.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title))
				.execute();
	}
	
	/**
	 * Times are Unix seconds: with minutes = 30, later = now + 1800. For a non-negative minutes
	 * value the two or-clauses reduce to start <= later and end >= now, so an event is returned
	 * when it overlaps the window from now to later and falls on today's date.
	 */
	public static Cursor getEventsWhatsOnNow(int minutes) {
		long now = System.currentTimeMillis() / 1000;
		long later = now + minutes * 60;
		
		// Today's date is built in the same yyyy-MM-dd form that is compared with the eventDate
		// column.
		String currentDate = DateTimeExtensions.formatTime(now, "yyyy-MM-dd");
		
		String startTime = Event.TABLE_NAME + "." + Event.StartTime;
		String endTime = Event.TABLE_NAME + "." + Event.EndTime;

		Database.getInstanceWithAttachedDB(Globals.context,Database.CONFERENCE_DB_NAME);

		return new QueryBuilder().setSelect("*, myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
						EventId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
				.setWhereClause(Event.EventDate, currentDate)
				.setWhere(String.format("(datetime('%d', 'unixepoch') >= datetime(" + startTime + ", 'unixepoch') or datetime('%d', 'unixepoch') >= datetime(" + startTime + ", 'unixepoch')) and (datetime('%d', 'unixepoch') <= datetime(" + endTime +", 'unixepoch') or datetime('%d', 'unixepoch') <= datetime(" + endTime +", 'unixepoch'))", now, later, now, later))
				.setOrderBy(TABLE_NAME + "." + SortOrder, TABLE_NAME + "." + StartTime, TABLE_NAME + "." + EndTime,
                        lowerFunction(TABLE_NAME + "." + Title))
				.execute();
	}
	
	/**
	 * Starts from the speaker link table and joins events and speakers, so an event appears once
	 * for each matching link row; only events.* and myScheduleId are selected.
	 */
	public static Cursor getEventsListBySpeakerId(String speakerId) {
		Database.getInstanceWithAttachedDB(Globals.context,Database.CONFERENCE_DB_NAME);
		return new QueryBuilder()
				.setSelect("events.*, myScheduleId")
				.setFrom(Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString())
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
						Event.TABLE_NAME,
						EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
						Database.TABLES_INFO.TABLES.Speakers.toString(),
						"speakerId")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,
                        EventId)
				.setWhere(String.format("speakers.speakerId='%s' and events.qmActive='1'", escapeSql(speakerId)))
				.setOrderByWithOverride(Event.SortOrder, Event.TABLE_NAME)
				.setOrderByWithOverride(Event.StartTime, Event.TABLE_NAME)
				.setOrderByWithOverride(Event.EndTime, Event.TABLE_NAME)
				.setOrderByWithOverride(lowerFunction(Event.Title), Event.TABLE_NAME)
				.execute();
	}
	
	/**
	 * Grouping by eventDate gives one row per distinct date that has an active event, ordered by
	 * date.
	 */
	public static Cursor getAllDates() {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive" + "='1'").setOrderBy(EventDate).setGroupBy(EventDate)
				.execute();
	}

/**
 * Stays at -1 (no truncation) until a positive limit is first supplied; after that it keeps that
 * first value.
 */
private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	/*
	 * Will return a list of Events with group headers.
	 * These headers are actually Event objects with their isHeader flag set to true. The non-header Event objects
	 * that follow a header share its header value,
	 * ie, "Company 1" will be followed by a bunch of non-header Event objects whose header value is "Company 1"
	 * 
	 * numberOfCharactersForHeader will cut header information off at that many characters.
	 */
	public static ArrayList<Event> getEventsAndHeaders(Cursor cursor, String sortedBy, int numberOfCharactersForHeader) throws NoSuchFieldException{
		// Because the limit is set only once, a later call asking for a different length still
		// truncates to the first positive value.
		setNumberOfCharactersForHeader(numberOfCharactersForHeader);
		ArrayList<Event> allEvents = new ArrayList<Event>();
		// Starting from the empty string means the first row always opens a group.
		String currentHeaderId = "";
		if (cursor.getCount() > 0){
			cursor.moveToFirst();			
			for (int i=0; i < cursor.getCount(); i++) {
				Event activerecord = new Event(cursor, i);
				try{
					String thisHeaderId = activerecord.getString(sortedBy);			
					// With a limit of 3, Company 1 becomes Com, so values sharing a prefix fall
					// under one header.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER>0 && thisHeaderId.length()>=NUMBER_OF_CHARARCTERS_FOR_HEADER){
						thisHeaderId = thisHeaderId.substring(0,NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// An empty header value never counts as a match, so every row with an empty
					// value starts a new header pair.
					if (thisHeaderId.equals(currentHeaderId) && thisHeaderId.length()>0) {
						activerecord.isHeader = false;
						allEvents.add(activerecord);
					} else {
						// Rows valued Alpha, Alpha, Beta give five entries: an Alpha header and
						// its copy, one Alpha row, then a Beta header and its copy.
						currentHeaderId = thisHeaderId;
						activerecord.isHeader = true;
						allEvents.add(activerecord);
						// A second record is read from the same row so the row is listed as a
						// regular entry under its own header.
						Event nextObject = new Event(cursor, i);
						nextObject.isHeader = false;
						allEvents.add(nextObject);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException exception){
					exception.printStackTrace();
				}
			}		
		}
		// Unlike getEvents, the cursor is left open here, so closing it stays with the caller.
		return allEvents;
	}

	/**
	 * With location Hall A and venue Center the result is Hall A - Center; if either part is
	 * empty, only the location is returned, which may itself be empty or null.
	 */
	public static final String getEventLocationWithVenue(Event eventAR) {
		String evLocation,venue,venueLoc;
		venueLoc = "";
		evLocation = "";
		try {
			// The first matching venue row supplies the name; no rows, or any exception during the
			// lookup, leave the venue empty.
			Cursor cAR = Venue.getVenueByEventId(eventAR.getString(Event.EventId));
			if(cAR.moveToFirst())
				venue = cAR.getString(cAR.getColumnIndex("name"));
			else
				venue = venueLoc;
			cAR.close();
		}catch(Exception e){
			venue = "";	
		}
		venueLoc = eventAR.getString(Event.Location);

		if(!TextUtils.isEmpty(venueLoc) && !TextUtils.isEmpty(venue))
			evLocation = venueLoc+" - "+venue;
		else
			evLocation = venueLoc;
		return evLocation;
	}

	/*
	 * returns the number of characters that will be used to create a
	 * header.
	 */
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int num){
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && num > 0) {
			// if the value has not been set and the number is greater than 0, then set it. 
			NUMBER_OF_CHARARCTERS_FOR_HEADER = num;
		}
	}
	
	/**
	 * Set only by getEventsAndHeaders to mark the header entries it inserts; records built any
	 * other way keep false.
	 */
	public boolean isHeader = false;
}
