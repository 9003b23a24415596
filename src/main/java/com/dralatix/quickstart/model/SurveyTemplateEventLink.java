/*
 * Maps rows of the survey-template-to-event link table to records and builds the cursors that list
 * them, filtered by event, by the template's poll flag, and by whether a link has an event at all.
 * Most list queries left-join the event and survey template tables so they can filter on active
 * flags and sort by event start time, end time and title. The list builders walk a returned cursor
 * from its first row and wrap each position in a record; the header variants also insert an extra
 * record flagged isHeader at the start of each group, so a list can show section titles. Two
 * completion checks compare a count of answered rows in the user database with an expected count
 * read from the conference database. Header truncation length is a static value shared by every
 * caller and fixed by the first positive value passed in.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class SurveyTemplateEventLink extends ActiveRecord {
	/*
	 * This is the class for SurveyTemplateEventLinks Table
	 */
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyTemplateEventLinks.toString();
	
	/**
	 * Column names used in query clauses; IsComplete maps to the column isCompleted, not
	 * isComplete.
	 */
	public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
	
	public static final String IsComplete = "isCompleted";
	public static final String EventId = "eventId";
	public static final String SurveyTemplateId = "surveyTemplateId";
	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";
	/**
	 * Static and shared by all callers: -1 means no truncation, and the first positive value
	 * passed to setNumberOfCharactersForHeader stays for the life of the class.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	/**
	 * Set to true only on the extra entries that the header builders insert; every other record
	 * keeps false.
	 */
	public boolean isHeader = false;
	public SurveyTemplateEventLink() {
		super(TABLE_NAME);
		
	}

	/*
	 * This constructor loads the record by its _id with a select query
	 */
	public SurveyTemplateEventLink(long _id) {
		super(TABLE_NAME);

		// The numeric _id is concatenated without quotes, and the result is stored in mCursor
		// rather than returned.
		mCursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id" + "=" + _id)
				.execute();

	}
	
	/*
	 * This constructor wraps a cursor whose query has already been executed.
	 */
	public SurveyTemplateEventLink(Cursor cursor) {
		super(TABLE_NAME, cursor);

	}

	/**
	 * The list builders pass their loop index here, so each record is tied to one row of a shared
	 * cursor.
	 */
	public SurveyTemplateEventLink(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);

	}
	
	/*
	 * This constructor loads the record by its surveyTemplateEventLinkId with a select query
	 */
	public SurveyTemplateEventLink(String surveyTemplateEventLinkId) {
		super(TABLE_NAME);

		// Doubling single quotes keeps the id inside the SQL string literal; String.valueOf turns
		// a null id into the text "null", which then matches no real id.
		mCursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(SurveyTemplateEventLinkId +"='"+String.valueOf(surveyTemplateEventLinkId).replace("'", "''")+"'")
				.execute();

	}
	
	public static Cursor getSurveyEventLinks() {

		// Only active links, ordered by eventId and then sortOrder, so each event's links stay
		// together in their set order.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(EventId,SortOrder)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedByEventTimeWithoutPoll() {

		// Tables are joined on the shared column names. Requiring Event.qmActive = 1 also drops
		// links whose event row is missing, because the left join leaves those columns null. Ties
		// on start time fall back to end time, then to the event title.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(Event.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "0")
				.setWhere(TABLE_NAME+"."+EventId+" <> '' AND "+TABLE_NAME+"."+EventId+" is not null")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedByEventTimeWithPoll() {

		// Poll counterpart of the no-argument query above: templates with isPoll = 1, still
		// limited to links that have a non-empty eventId.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "1")
				.setWhere(TABLE_NAME+"."+EventId+" <> '' AND "+TABLE_NAME+"."+EventId+" is not null")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedAllSurvey() {

		// No eventId condition, so links without an event are kept; their joined event columns are
		// null but are still used for ordering.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "0")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedAllPoll() {

		// Same as the survey listing above, but only for templates with isPoll = 1.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "1")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	
	public static Cursor getSurveyEventLinksSortedBySurveyEventLinksWithoutPollAndEvent() {

		// Only the template table is joined. The empty value for eventId selects links not tied to
		// an event, which are then sorted by the link's own title.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "0")
				.setWhereClause(TABLE_NAME+"."+EventId, "")
				.setOrderByWithOverride(Title, TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedBySurveyEventLinksWithoutEventAndWithPoll() {

		// Poll counterpart of the query above, with the same empty-eventId condition and title
		// order.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "1")
				.setWhereClause(TABLE_NAME+"."+EventId, "")
				.setOrderByWithOverride(Title, TABLE_NAME)
				.execute();

		return cursor;
	}
	

	
	public static Cursor getSurveyEventLinksByEventId(String eventId) {

		// No qmActive filter here, so inactive links for the event are returned too, ordered by
		// sortOrder first.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(EventId, eventId)
				.setOrderBy(SortOrder,EventId)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedByEventTimeWithoutPoll(String eventId) {

		// Adds a match on the event's eventId; the argument is quoted and its single quotes are
		// doubled, as in the String constructor.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(Event.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "0")
				.setWhere(TABLE_NAME+"."+EventId+" <> '' AND "+TABLE_NAME+"."+EventId+" is not null")
				.setWhere(Event.TABLE_NAME+"."+EventId+" = '"+String.valueOf(eventId).replace("'", "''")+"'")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static Cursor getSurveyEventLinksSortedByEventTimeWithPoll(String eventId) {

		// Poll counterpart of the eventId query above, with the same quoting of the argument.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(Event.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "1")
				.setWhere(TABLE_NAME+"."+EventId+" <> '' AND "+TABLE_NAME+"."+EventId+" is not null")
				.setWhere(Event.TABLE_NAME+"."+EventId+" = '"+String.valueOf(eventId).replace("'", "''")+"'")
				.setOrderByWithOverride("startTime",Event.TABLE_NAME)
				.setOrderByWithOverride("endTime",Event.TABLE_NAME)
				.setOrderByWithOverride("title",Event.TABLE_NAME)
				.execute();

		return cursor;
	}
	
	//Active poll links of any event; eventId is not used in the query
	public static Cursor getSurveyEventLinksSortedBySurveyEventLinksWithoutEventAndWithPoll(String eventId) {

		// Unlike the no-argument overload, there is no empty-eventId condition, so poll links with
		// and without an event are both returned, sorted by link title.
		Cursor cursor = (new QueryBuilder())
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, SurveyTemplate.TABLE_NAME, SurveyTemplateId)
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"qmActive", "1")
				.setWhereClause(SurveyTemplate.TABLE_NAME+"."+"isPoll", "1")
				.setOrderByWithOverride(Title, TABLE_NAME)
				.execute();

		return cursor;
	}
	
	public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinks(Cursor cursor) {

		ArrayList<SurveyTemplateEventLink> surveyTemplateEventLinks = new ArrayList<SurveyTemplateEventLink>();
		// An empty cursor skips the walk and returns an empty list, never null.
		if (cursor.getCount() > 0) {

			// The cursor may arrive at any position; moving to the first row keeps the cursor row
			// in step with index i.
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				// Every record wraps the same cursor, so the caller still owns the cursor and must
				// not close it while the records are in use.
				SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);
				surveyTemplateEventLinks.add(surveyTemplateEventLink);

				cursor.moveToNext();
			}
			
			return surveyTemplateEventLinks;
		} else {

			return surveyTemplateEventLinks;
		}
	}
	
	/**
	 * Example: 4 rows in the completed poll table for this link and numberOfQuestions = 4 gives
	 * true; 3 rows against 4 gives false.
	 */
	public static boolean getIsCompletedPollBySurveyTemplateEventLinkId (String surveyTemplateEventLinkId){
		boolean isAnsweredAllQuestion = false;
		
		
		// Counts the answered rows for this link in the user database; count(*) always yields one
		// row, so the read below is safe even with no answers.
		Cursor userDbCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
				.setSelect(String.format("count(*)"))
				.setFrom(CompletedPoll.TABLE_NAME)
				.setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
				.execute();
		
		userDbCursor.moveToFirst();
		
		int totalNumberOfCompletedPollQuestion = userDbCursor.getInt(0);
		
		userDbCursor.close();
		
		// The inner join keeps only the template that this link points to; its numberOfQuestions
		// column holds the expected number of answers.
		Cursor conferenceCursor = new QueryBuilder(Globals.context, Database.CONFERENCE_DB_NAME)
				.setSelect("*")
				.setFrom(SurveyTemplate.TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, SurveyTemplateId)
				.setWhereClause(SurveyTemplateEventLink.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
				.execute();
		
		// The link must exist with a template row; if the cursor is empty, moveToFirst returns
		// false and reading a column throws.
		conferenceCursor.moveToFirst();
		
		
		int totalNumberQuestions = conferenceCursor.getInt(conferenceCursor.getColumnIndex("numberOfQuestions"));
		
		conferenceCursor.close();
		
		// The test is exact equality, so answering more rows than expected also gives false.
		if (totalNumberOfCompletedPollQuestion == totalNumberQuestions) {
			isAnsweredAllQuestion = true;
		}
		
		return isAnsweredAllQuestion;
		
	}
	
	public static boolean getIsCompletedSurveyBySurveyTemplateEventLinkId (String surveyTemplateEventLinkId) {
		
		boolean isAnsweredAllQuestion = false;
		
		
		// Counts completed survey rows for this link in the user database.
		Cursor userDbCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME)
				.setSelect(String.format("count(*)"))
				.setFrom(CompletedSurvey.TABLE_NAME)
				.setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
				.execute();
		
		userDbCursor.moveToFirst();
		
		int totalNumberOfCompletedSurveyQustion = userDbCursor.getInt(0);
		
		userDbCursor.close();
		
		// The expected value is the number of link rows with this id in the conference database,
		// not a question count from the template.
		Cursor conferenceCursor = new QueryBuilder(Globals.context, Database.CONFERENCE_DB_NAME)
				.setSelect(String.format("count(*)"))
				.setFrom(TABLE_NAME)
				.setWhereClause(SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
				.execute();
		
		conferenceCursor.moveToFirst();
		
		int totalNumberOfRequestedSurveyQuestion = conferenceCursor.getInt(0);
		
		conferenceCursor.close();
		
		// Example: 1 completed row and 1 link row gives true. An unknown id gives 0 against 0,
		// which is also true.
		if (totalNumberOfCompletedSurveyQustion == totalNumberOfRequestedSurveyQuestion) {
			isAnsweredAllQuestion = true;
		}
		
		return isAnsweredAllQuestion;
		
	}
	
	/**
	 * Groups consecutive rows by the value of column headerName, optionally cut to its first
	 * numOfCharactersForHeader characters, and puts a header record before each group.
	 */
	public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinksAndHeaders(Cursor cursor,String headerName,int numOfCharactersForHeader) throws NoSuchFieldException {

		ArrayList<SurveyTemplateEventLink> mSurveyTemplateEventLinks = new ArrayList<SurveyTemplateEventLink>();
		// Only the first positive value ever passed takes effect: a first call with 1 and a later
		// call with 3 both truncate to 1 character.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);

				try {
					String headerValue = surveyTemplateEventLink.getString(headerName);
					// Example with length 1: "Avocado" becomes "A". Values shorter than the limit
					// are left as they are.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER)
						headerValue = headerValue.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					// Only consecutive equal values share a header, so the cursor must already be
					// sorted by this column. An empty value never matches, so each row with an
					// empty value gets its own header.
					if(headerValue.equals(currentHeaderName) && headerValue.length() > 0)
					{
						surveyTemplateEventLink.isHeader = false;
						mSurveyTemplateEventLinks.add(surveyTemplateEventLink);

					}
					else
					{
						currentHeaderName = headerValue;
						surveyTemplateEventLink.isHeader = true;
						mSurveyTemplateEventLinks.add(surveyTemplateEventLink);
						// A second record for the same row keeps the header entry and the item
						// entry as separate objects. Example: "Apple", "Avocado", "Banana" with
						// length 1 give header A, Apple, Avocado, header B, Banana, which is 5
						// entries.
						surveyTemplateEventLink = new SurveyTemplateEventLink(cursor,i);
						surveyTemplateEventLink.isHeader = false;
						mSurveyTemplateEventLinks.add(surveyTemplateEventLink);

					}

					// The cursor advances inside the try block, after the row has been added to
					// the list.
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return mSurveyTemplateEventLinks;
		} else {

			return mSurveyTemplateEventLinks;
		}
	}
	
	/**
	 * Splits rows into two sections, links without an event and links with one, each headed once,
	 * at the first row of its kind.
	 */
	public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinksAndHeaders(Cursor cursor) throws NoSuchFieldException {

		ArrayList<SurveyTemplateEventLink> mSurveyTemplateEventLinks = new ArrayList<SurveyTemplateEventLink>();
		
		boolean hasAddedGeneralHeader = false;
		boolean hasAddedEventHeader = false;
		
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);

				try {
					String headerValue = surveyTemplateEventLink.getString(EventId);
					// An empty eventId places the row in the general section.
					if(headerValue.length() == 0)
					{
						if(!hasAddedGeneralHeader)
						{
							//add header
							surveyTemplateEventLink.isHeader = true;
							// As in the other overload, the header and the first item are two
							// records wrapping the same row. Example: eventIds "", "", "E1" give
							// header, item, item, header, item.
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);
							surveyTemplateEventLink = new SurveyTemplateEventLink(cursor,i);
							surveyTemplateEventLink.isHeader = false;
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);
							hasAddedGeneralHeader = true;
							
						}
						else
						{
							//don't add header
							surveyTemplateEventLink.isHeader = false;
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);

						}
					}
					else
					{
						// This flag is set once and never reset, so if event rows and event-less
						// rows alternate in the cursor, later runs of rows get no new header.
						if(!hasAddedEventHeader)
						{
							//add header
							surveyTemplateEventLink.isHeader = true;
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);
							surveyTemplateEventLink = new SurveyTemplateEventLink(cursor,i);
							surveyTemplateEventLink.isHeader = false;
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);
							hasAddedEventHeader = true;

						}
						else
						{
							//don't add header
							surveyTemplateEventLink.isHeader = false;
							mSurveyTemplateEventLinks.add(surveyTemplateEventLink);						
						}
					}

					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return mSurveyTemplateEventLinks;
		} else {

			return mSurveyTemplateEventLinks;
		}
	}
	
	/**
	 * Returns -1 until a positive length has been set.
	 */
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	/**
	 * The value changes only while it is not yet positive, and non-positive arguments are ignored.
	 */
	private static void setNumberOfCharactersForHeader(int numOfCharacters) {
		//Only want it there one time
		if(!(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0) && numOfCharacters > 0)
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numOfCharacters;
	}

	@Override
	public Cursor getFragmentContent(String id) {
		// Uses the id as an eventId and returns that event's active non-poll links in event-time
		// order.
		return getSurveyEventLinksSortedByEventTimeWithoutPoll(id);
	}

}
