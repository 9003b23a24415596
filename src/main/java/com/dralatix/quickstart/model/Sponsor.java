package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * Row of the Sponsors table, listed in groups by sponsor type.
 */
public class Sponsor extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Sponsors.toString();
	/**
	 * Shared by every Sponsor header call. -1 means names are used whole.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	public static final String Company = "company";
	public static final String Description = "description";
	public static final String ContactFirstName = "contactFirstName";
	public static final String ContactLastName = "contactLastName";
	public static final String ContactTitle = "contactTitle";
	public static final String ContactEmail = "contactEmail";
	public static final String ContactPhone = "contactPhone";
	public static final String ContactStreet = "contactStreet";
	public static final String ContactCountry = "contactCountry";
	public static final String ContactState = "contactState";
	public static final String ContactCity = "contactCity";
	public static final String ContactPostalCode = "contactPostalCode";
	public static final String ImageUrl = "imageUrl";
	public static final String Url = "url";
	public static final String SortOrder = "sortOrder";
	public static final String SponsorType = "sponsorType";
	public static final String SponsorId = "sponsorId";
	public static final String SponsorTypeOrder = "sponsorTypeOrder";

	public boolean isHeader = false;
	
	public Sponsor() {
		super(TABLE_NAME);
	}

	public Sponsor(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("_id=" + _id).execute();
	}

	public Sponsor(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Sponsor(String sponsorId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("sponsorId='" + escapeSql(sponsorId) + "'").execute();
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static Cursor getSponsorsBySponsorType(){
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
		.setWhere("qmActive=1").setOrderBy(SponsorTypeOrder, SponsorType, SortOrder, lowerFunction(Company));
		Cursor cursor = qb.execute();
		return cursor;
	}
	
	/**
	 * Returns an ArrayList of Sponsors that also contains their headers
	 * @param cursor
	 * @param headerName
	 * @param numOfCharactersForHeader
	 * @return an ArrayList that contains Sponsors and headers
	 * @throws NoSuchFieldException
	 */
	public static ArrayList<Sponsor> getSponsorsAndHeaders(Cursor cursor,
			String headerName, int numOfCharactersForHeader)
			throws NoSuchFieldException {

		ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
		// Only the first positive length sticks for all later Sponsor calls.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {

				Sponsor mSponsor = new Sponsor(cursor, i);
				
				try {
					String nextGroupName = mSponsor.getString(headerName);

					// Cuts the name to the prefix when set. Names shorter than it stay whole.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
							&& nextGroupName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						nextGroupName = nextGroupName.substring(0,
								NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}

					// Continue adding group members, set isHeader to false
					if (nextGroupName.equals(currentHeaderName)
							) {

						// This test has no non-empty check. Leading rows whose group name is empty
						// match the initial "" and get no header.
						mSponsor.isHeader = false;
						sponsors.add(mSponsor);

					} else {
						// New group found, is header = true. Also add group
						// member because we have the object right here.
						currentHeaderName = nextGroupName;
						// The header is the row object itself. A second instance from the same
						// position is the member, so each group's first sponsor appears twice.
						Sponsor headerObject = mSponsor;
						headerObject.isHeader = true;
						sponsors.add(headerObject);

						Sponsor groupMemberObject = new Sponsor(cursor, i);
						groupMemberObject.isHeader = false;
						sponsors.add(groupMemberObject);
					}

					cursor.moveToNext();

				} catch (IllegalArgumentException e) {
					// The sponsor is left out and the loop goes on.
					e.printStackTrace();
				}
			}
		}
		return sponsors;
	}
	
	/**
	 * Get an ArrayList of Sponsor objects from a cursor.
	 * 
	 * @param cursor
	 *            The cursor containing the Sponsor query results.
	 * @return sponsors An ArrayList of Sponsor objects.
	 */
	public static ArrayList<Sponsor> getSponsors(Cursor cursor) {
		ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
		// An empty cursor yields an empty list.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				Sponsor sponsor = new Sponsor(cursor, i);
				sponsors.add(sponsor);
				cursor.moveToNext();
			}
		}
		return sponsors;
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
