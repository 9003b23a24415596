/*
 * Maps rows of the Venues table to ActiveRecord objects and builds the cursors the venue lists
 * use. These cover lookup by row id or venueId, venues linked to an event, and active published
 * venues sorted or filtered by name. getVenues turns a cursor into a list of Venue objects, while
 * getVenuesAndHeaders also inserts flagged header entries so a list can show section breaks. The
 * header prefix length lives in a static field that only the first positive request sets, so every
 * later call in the process shares it. String values placed into SQL pass through escapeQuotes
 * first.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Venue extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Venues.toString();
	/**
	 * -1 means unset; once a positive length is stored it is never changed.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public final static String Address = "address";
	public final static String AndroidUrl = "AndroidUrl";
	public final static String City = "city";
	public final static String Country = "country";
	public final static String Description = "description";
	public final static String ImageUrl = "imageUrl";
	public final static String Latitude = "latitude";
	public final static String Longitude = "longitude";
	public final static String Map = "map";
	public final static String Name = "name";
	public final static String Phone = "phone";
	public final static String Publish = "publish";
	public final static String ShortName = "shortName";
	public final static String SortOrder = "sortOrder";
	public final static String State = "state";
	public final static String VenueId = "venueId";
	public final static String VenueOrder = "venueOrder";
	public final static String VenueType = "venueType";
	public final static String Website = "website";
	public final static String Zip = "zip";
	
	/**
	 * True only on the extra copy that getVenuesAndHeaders adds before the first row of each
	 * group.
	 */
	public boolean isHeader = false;
	
	public Venue() {
		super(TABLE_NAME);
	}

	/**
	 * The numeric id is appended unquoted, so it needs no escaping.
	 */
	public Venue(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere("_id=" + _id)
					.execute();
	}

	public Venue(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Venue(Cursor cursor, int index) {
		super(TABLE_NAME, cursor, index);
	}
	
	public Venue(String venueId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere(VenueId + "='" + escapeQuotes(venueId) + "'")
					.execute();
	}
	
	/**
	 * Starts from the event–venue link table, inner-joins Venues and Events, and selects venue
	 * columns only. Results are filtered on the given event id and on the venue's qmActive flag.
	 */
	public static Cursor getVenueByEventId(String eventId){
		Cursor cursor = new QueryBuilder()
					.setSelect(TABLE_NAME + ".*")
					.setFrom(Database.TABLES_INFO.TABLES.EventVenueLinks.toString())
					.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, VenueId)
					.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), "eventId")
					.setWhere(String.format(Event.TABLE_NAME + "." + "eventId" + " = '%s'", escapeQuotes(eventId)), TABLE_NAME + "." + "qmActive" + " = 1")
					.execute();
		return cursor;
	}

	/**
	 * Returns active, published venues ordered by sortOrder first and by the lowerFunction form of
	 * city second, so sortOrder outranks the city name.
	 */
	public static Cursor getVenuesListOrderByCity(){
		Cursor cursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive" + " = 1", Venue.Publish + " = 1")
				.setOrderBy(SortOrder, lowerFunction(City))
				.execute();
		return cursor;
	}
	
	public static Cursor getVenuesListOrderByName(){
		Cursor cursor = new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere("qmActive" + " = 1", Venue.Publish + " = 1")
					.setOrderBy(SortOrder, lowerFunction(Name))
					.execute();
		return cursor;
	}
	
	/**
	 * String.format turns %%%s%% into %title%, so the match is a substring: the title O'Hare
	 * becomes '%O''Hare%'. Only quotes are escaped, so a % or _ in the title still acts as a LIKE
	 * wildcard. This list ignores sortOrder.
	 */
	public static Cursor getVenuesFilterByTitle(String title){
		Cursor cursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive" + " = 1", Venue.Publish + " = 1",  String.format("name like  '%%%s%%'", escapeQuotes(title)))
				.setOrderBy(lowerFunction(Name))
				.execute();
		return cursor;
	}
	
	/**
	 * Walks the cursor from its first row and builds one Venue per index. The cursor is left past
	 * the last row and is not closed here, and an empty cursor yields an empty list.
	 */
	public static ArrayList<Venue> getVenues(Cursor cursor) {
		ArrayList<Venue> venues = new ArrayList<Venue>();
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Venue venue = new Venue(cursor, i);
				venues.add(venue);
				cursor.moveToNext();
			}
			return venues;
		} else {
			return venues;
		}
	}

	/**
	 * A row whose header value differs from the previous one, or is empty, is added twice: first
	 * flagged as header, then as a normal row. With prefix length 1 and names Apple, Avenue, Brook
	 * this gives Apple(header), Apple, Avenue, Brook(header), Brook, which is five entries for
	 * three rows.
	 */
	public static ArrayList<Venue> getVenuesAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Venue> venues = new ArrayList<Venue>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Venue venue = new Venue(cursor, i);
				try {
					String headerValue = venue.getString(headerName);
					// Values shorter than the prefix length are kept whole, so with length 3 the
					// value Ax stays Ax.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						headerValue = headerValue.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// An empty value never matches, so consecutive rows with empty values each
					// start a new group.
					if(headerValue.equals(currentHeaderName) && headerValue.length() > 0)
					{
						venue.isHeader = false;
						venues.add(venue);
					}
					else
					{
						currentHeaderName = headerValue;
						venue.isHeader = true;
						venues.add(venue);
						Venue nextObject = new Venue(cursor, i);
						nextObject.isHeader = false;
						venues.add(nextObject);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					// Bad/Missing headerName
					e.printStackTrace();
				}
			}
		} 
		return venues;
	}

	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	/**
	 * Only the first positive length sticks. A later call asking for 2 after 1 was stored still
	 * uses 1, and zero or negative requests are ignored.
	 */
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		// A null value comes back as null, which concatenation or %s then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
