package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Row of the MySchedules table, stored in the user database given to every constructor.
 */
public class MySchedule extends ActiveRecord {
	
	public static final String MyScheduleId = "myScheduleId";
	public static final String AttendeeId = "attendeeId";
	public static final String Date = "date";
	public static final String EventId = "eventId";
	public static final String StartTime = "startTime";
	public static final String EndTime = "endTime";
	public static final String Title = "title";
	public static final String UserAdded = "userAdded";
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();
	public boolean isHeader = false;
	/**
	 * Header prefix length shared by every call in the process. -1 means unset, so group names are
	 * used whole.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public MySchedule() {
		super(TABLE_NAME, Database.USER_DB_NAME);
	}
	
	public MySchedule(Cursor cursor) {
		super(TABLE_NAME, cursor, Database.USER_DB_NAME);
	}
	
	public MySchedule(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, Database.USER_DB_NAME);
	}
	
	public MySchedule(long _id) {
		super(TABLE_NAME, Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME).setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public MySchedule(String myScheduleId) {
		super(TABLE_NAME,  Database.USER_DB_NAME);
		mCursor = new QueryBuilder(Globals.context, Database.USER_DB_NAME).setSelect("*").setFrom(TABLE_NAME).setWhere("myScheduleId='" + escapeSql(myScheduleId) + "'").execute();
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public MySchedule(String eventId, String attendeeId) {
		super(TABLE_NAME, Database.USER_DB_NAME);
		QueryBuilder qb = new QueryBuilder(Globals.context, Database.USER_DB_NAME).setSelect("*").setFrom(TABLE_NAME).setWhereClause(EventId, eventId);
		// Only narrow down by attendee when one is given
		if (!TextUtils.isEmpty(attendeeId)) {
			qb.setWhereClause(AttendeeId, attendeeId);
		}
		mCursor = qb.execute();
	}
	
	public MySchedule(JSONObject obj, String tableName) {
		super(obj, TABLE_NAME);
	}
	
	public static Cursor getMySchedules(){
		
		//Force an instance of the db to be re-attached since this query has a join on two different databases
		Database.getInstanceWithAttachedDB(Globals.context, Database.USER_DB_NAME);
		
		QueryBuilder qb = new QueryBuilder(Globals.context, Database.USER_DB_NAME).setSelect("*").setFrom(TABLE_NAME);
		// Event lives in the conference database, so it is named through its alias. This is why
		// the attach call above must run first.
		qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.CONFERENCE_DB_ALIAS + "." + Event.TABLE_NAME,EventId );
		qb.setOrderBy(StartTime, EndTime, Title);
		return qb.execute();	
	}

	/**
	 * Returns a MySchedule Object.
	 * @param mEvent
	 * @return
	 * @throws Exception
	 */
	public MySchedule create(Event mEvent, String currentAttendeeId) throws Exception{
		setValue(AttendeeId, currentAttendeeId);
		setValue(EventId, mEvent.getString("eventId")); 
		setValue(Date, mEvent.getString("eventDate"));
		setValue(StartTime, mEvent.getString("startTime"));
		setValue(EndTime, mEvent.getString("endTime"));
		setValue(Title, mEvent.getString("title"));
		// Seconds since the epoch, so 1700000000123 ms becomes "1700000000". Two entries created
		// within the same second get the same id.
		setValue(MyScheduleId, String.valueOf(new Long(System.currentTimeMillis() /1000)));
		// Marks the row as added by the user.
		setValue(UserAdded, "1");
		return this;
	}
	
	/**
	 * Get an ArrayList of MySchedule objects from a cursor.
	 * @param cursor The cursor containing the MySchedule query results.
	 * @return MySchedules An ArrayList of MySchedule objects.
	 */
	public static ArrayList<MySchedule> getMySchedules(Cursor cursor)
	{
		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		// An empty cursor yields an empty list. Otherwise the cursor ends past the last row.
		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++)
			{
				MySchedule sch = new MySchedule(cursor, i);
				mySchedules.add(sch);
				cursor.moveToNext();
			}
		}
		return mySchedules;
	}
	
	/**
	 * Returns an ArrayList of MySchedules that also contains their headers
	 * @param cursor
	 * @param headerName
	 * @param numOfCharactersForHeader
	 * @return an ArrayList that contains MySchedules and headers
	 * @throws NoSuchFieldException
	 */
	public static ArrayList<MySchedule> getMySchedulesAndHeaders(Cursor cursor,
			String headerName, int numOfCharactersForHeader)
			throws NoSuchFieldException {

		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		// Only the first positive value ever sticks. Later calls passing another length still use
		// it.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {

				MySchedule mySchedule = new MySchedule(cursor, i);
				
				try {
					String nextGroupName = mySchedule.getString(headerName);

					// Cuts the name to the prefix, e.g. length 3 turns "Monday" into "Mon".
					// Shorter names stay whole and form their own group.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
							&& nextGroupName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						nextGroupName = nextGroupName.substring(0,
								NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}

					// Continue adding group members, set isHeader to false
					if (nextGroupName.equals(currentHeaderName)
							&& nextGroupName.length() > 0) {

						// Reached only for a non-empty name equal to the previous one. An empty
						// name always opens a new header, so each such row gets its own.
						mySchedule.isHeader = false;
						mySchedules.add(mySchedule);

					} else {
						// New group found, is header = true. Also add group
						// member because we have the object right here.
						currentHeaderName = nextGroupName;
						// The header entry is the row object itself. A second instance read from
						// the same position carries isHeader false, so each group's first row
						// appears twice.
						MySchedule headerObject = mySchedule;
						headerObject.isHeader = true;
						mySchedules.add(headerObject);

						MySchedule groupMemberObject = new MySchedule(cursor, i);
						groupMemberObject.isHeader = false;
						mySchedules.add(groupMemberObject);
					}

					cursor.moveToNext();

				} catch (IllegalArgumentException e) {
					// The row is left out of the list and the loop goes on.
					e.printStackTrace();
				}
			}
		}
		return mySchedules;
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
		// Zero or negative input never changes the stored value.
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0
				&& numberOfCharactersForHeader > 0)
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
	}

}
