/*
 * Handles Attendees table rows through ActiveRecord: loading one attendee by attendeeId, by _id,
 * from a cursor row or from JSON, and formatting its name and address. A set of static queries
 * returns cursors of attendees that have qmActive and publish set. They filter by event, by
 * message permission or by a substring of name, company or state, and most order by sortOrder or
 * by name. Search text is quote-escaped, then wrapped in LIKE wildcards. getAttendees and
 * getAttendeesAndHeaders turn such a cursor into a list, the second adding heading entries where a
 * column prefix changes. The heading width is one static value, fixed by the first positive length
 * passed in.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class Attendee extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();
	/**
	 * Negative until getAttendeesAndHeaders first gets a positive length, and it is kept for the
	 * life of the class.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String AttendeeId = "attendeeId";
	public static final String LastName = "lastName";
	public static final String FirstName = "firstName";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String Description = "description";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String Country = "country";
	public static final String ZipCode = "zipCode";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String Phone = "phone";
	public static final String Email = "email";
	public static final String Category = "category";
	public static final String Publish = "publish";
	public static final String SortOrder = "sortOrder";
	public static final String Salutation = "salutation";
	public static final String AllowMessage = "allowMessage";
	public static final String AllowPhone = "allowPhone";
	public static final String AllowEmail = "allowEmail";

	/**
	 * Marks list entries that stand for a group heading rather than a plain attendee.
	 */
	public boolean isHeader = false;

	public Attendee(String id) {
		super(TABLE_NAME);
		// Matches attendeeId as a quoted text literal after doubling any single quotes.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(AttendeeId + "='" + escapeQuotes(id) + "'").execute();
	}

	public Attendee(long id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(BaseColumns._ID + "=" + id).execute();
	}
	
	public Attendee(Cursor cur, int position) {
		super(TABLE_NAME, cur, position);
	}

	public Attendee(Cursor cur) {
		super(TABLE_NAME, cur);
	}
	
	/**
	 * Builds an Attendee using attendee table specific logic
	 * @param json - data
	 */
	public Attendee(JSONObject json) {
		super(json, TABLE_NAME);
	}
	
	/**
	 * Builds an Attendee using attendee table specific logic
	 * @param json - data
	 */
	public Attendee(JSONObject json, String dbName) {
		super(json, TABLE_NAME, dbName);
	}

	/**
	 * Always holds one space between the two parts, whatever getString returns for each.
	 */
	public String getFullName() {
		StringBuilder sb = new StringBuilder();
		sb.append(getString(FirstName));
		sb.append(" ");
		sb.append(getString(LastName));
		return sb.toString();
	}
	
	public String getFullAddress()
	{
		String address = getString(Attendee.Address);
		String city = getString(Attendee.City);
		String state = getString(Attendee.State);
		String country = getString(Attendee.Country);
		String zipCode = getString(Attendee.ZipCode);
		
		// The separators are put before state and zip code here, so formatAddress gets ", " +
		// state and ", " + zipCode instead of the bare values.
		address = TextUtility.formatAddress(
				address, 
				city, ", " + state, 
				country, ", " + zipCode);
		return address;
	}
	
	public static Cursor getAttendeesBy(String eventId){
		// Starts from the link table and joins Attendees and Events by the named id columns. It
		// keeps links whose eventId equals the escaped argument, then sorts by sortOrder and the
		// lowerFunction forms of lastName and firstName.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString())
		.setJoinClause(
				QueryBuilder.JOIN_TYPE.INNER_JOIN,
				Attendee.TABLE_NAME,
				AttendeeId
				)
			.setJoinClause(
					QueryBuilder.JOIN_TYPE.INNER_JOIN,
					Database.TABLES_INFO.TABLES.Events.toString(), 
					"eventId"
					)
		.setWhere(
				String.format("attendeeeventlinks.eventId = '%s'", escapeQuotes(eventId))
				)
		.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListSortBy(String orderBy) {
		// A null or empty orderBy falls back to lowerFunction(lastName),lowerFunction(firstName).
		if (TextUtils.isEmpty(orderBy)) {
			orderBy = new StringBuilder().append(lowerFunction(LastName))
				.append(",")
				.append(lowerFunction(FirstName)).toString();
		}
		// sortOrder always leads, and orderBy is inserted into ORDER BY as raw SQL text after it.
		// With the default, that gives sortOrder, then lastName and firstName.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1 and " + Publish + " = '1'")
		.setOrderBy(String.format("%s, %s", SortOrder, orderBy))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListByMessageSetting() {
		// Passes three conditions to setWhere: qmActive, publish and allowMessage, each compared
		// with 1. Unlike the search methods, it ignores sortOrder when sorting.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1",
		Publish + " = 1",
		AllowMessage + "=1")
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName))
		.execute();
		return cur;
	}

	public static Cursor getAttendeesListFilterByMessageSettingAndName(String text) {		
		// The text is escaped before formatting, because String.format places it straight inside
		// the quoted LIKE patterns.
		text = escapeQuotes(text);
		// Each %% in the format becomes a literal %, making a substring match. The third test
		// joins firstName and lastName with a space, so searching for Ann Lee finds that attendee
		// although neither column alone contains the text.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = '1'",
			AllowMessage + " = 1",
			String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",
					FirstName, text, LastName, text, FirstName, LastName, text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListFilterByName(String text) {
		// Works like the message-setting search, but does not require allowMessage.
		text = escapeQuotes(text);
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = '1'",
			 String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))", 
					 FirstName, text,  LastName, text, FirstName, LastName, text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListFilterByState(String text) {
		text = escapeQuotes(text);
		// Only the state column is tested, as a substring match: the text New finds any state that
		// contains New.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = 1",
			String.format(State + " like '%%%s%%'", text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListFilterByCompany(String text) {
		text = escapeQuotes(text);
		// Matches the text anywhere in the company column, and sorts by name, then company.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = 1",
			String.format(Company + " like '%%%s%%'", text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListFilterByNameCompanyState(String text) {
		text = escapeQuotes(text);
		// A row is kept if any of the four columns contains the text. No combined full-name test
		// is made, so the text Ann Lee matches only if one column holds it.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = 1",
			 String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
					 FirstName, text, LastName, text, Company, text, State, text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}
	
	public static Cursor getAttendeesListFilterByNameCompany(String text) {		
		text = escapeQuotes(text);
		// Same as the name, company and state search, but without the state column.
		Cursor cur = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(
			"qmActive = 1",
			Publish + " = 1",
			 String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
					 FirstName, text, LastName, text, Company, text)
		)
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
		return cur;
	}

	// Doubles single quotes so search text can sit inside a quoted SQL literal
	private static String escapeQuotes(String text) {
		return text == null ? null : text.replace("'", "''");
	}
	
	/**
	 * Builds one Attendee per row from position 0, and returns an empty list for an empty cursor.
	 * The cursor is left open.
	 */
	public static ArrayList<Attendee> getAttendees(Cursor cur) {
		ArrayList<Attendee> list = new ArrayList<Attendee>();
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Attendee att = new Attendee(cur, i);
				list.add(att);
				cur.moveToNext();
			}
		}
		return list;
	}

	public static ArrayList<Attendee> getAttendeesAndHeaders(Cursor cur, String headerName, int headerLength) throws NoSuchFieldException {
		ArrayList<Attendee> list = new ArrayList<Attendee>();
		// Has effect only on the first positive length. For example, a first call with 1 groups by
		// initial letter for every later call.
		setNumberOfCharactersForHeader(headerLength);
		String currentHeaderName = "";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			for (int i = 0; i < cur.getCount(); i++) {
				Attendee session = new Attendee(cur, i);
				String tempHeaderName = "";
				try {
					tempHeaderName = session.getString(headerName);
					//slice it down to specified # of characters e.g. '#'
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && tempHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER){
						tempHeaderName = tempHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// Example with width 1 and last names Adams, Allen and Baker: the list becomes
					// heading(Adams), Adams, Allen, heading(Baker), Baker, which is five entries
					// for three rows.
					if (tempHeaderName.equals(currentHeaderName) && tempHeaderName.length() > 0) {
						session.isHeader = false;
						list.add(session);
					} else {
						currentHeaderName = tempHeaderName;
						session.isHeader = true;
						list.add(session);
						// A fresh Attendee for the same row serves as the plain entry that follows
						// its heading.
						session = new Attendee(cur, i);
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
	
	/**
	 * Ignores non-positive lengths and any call made after the width is set.
	 */
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0){
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}


}
