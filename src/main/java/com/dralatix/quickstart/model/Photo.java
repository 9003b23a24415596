package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * Row of the Photos table, grouped by gallery through galleryId.
 */
public class Photo extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Photos.toString();
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	
	public static final String Comment = "comment";
	public static final String Description = "description";
	public static final String GalleryId = "galleryId";
	public static final String PhotoId = "photoId";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String SmallImageURl = "smallImageUrl";
	public static final String Status = "status";
	public boolean isHeader = false;

	public Photo() {
		super(TABLE_NAME);
	}

	public Photo(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Photo(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Photo(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}
	
	public Photo(String photoId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("photoId='" + escapeSql(photoId) + "'").execute();
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static Cursor getPhotosByGalleryId(String photoGalleryId){
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME);
		// Only approved, active photos with at least one large or medium image URL are returned.
		qb.setWhereClause(Status, "Approved");
		qb.setWhereClause("qmActive", "1");
		qb.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)", 
				String.format("galleryId = '%s'", escapeSql(photoGalleryId) ));
		return qb.execute();
	}
	
	public static Cursor getAllPhoto(){
		QueryBuilder qb = new QueryBuilder()
				.setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setWhereClause(Photo.Status, "Approved")
				.setWhere("(LENGTH(largeImageUrl) > 0 OR LENGTH(mediumImageUrl) > 0)");
		return qb.execute();
	}
	/**
	 * Get an ArrayList of photo objects from a cursor.
	 * @param cursor The cursor containing the photo query results.
	 * @return photos An ArrayList of photo objects.
	 */
	public static ArrayList<Photo> getPhotos(Cursor cursor)
	{
		ArrayList<Photo> photos = new ArrayList<Photo>();
		// An empty cursor yields an empty list.
		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			for(int i = 0; i < cursor.getCount(); i++)
			{
				Photo mPhoto = new Photo(cursor, i);
				photos.add(mPhoto);
				cursor.moveToNext();
			}
		}
		return photos;
	}
	
	public static ArrayList<Photo> getPhotosAndHeaders(Cursor cursor,
			String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {

		ArrayList<Photo> photos = new ArrayList<Photo>();
		// Only the first positive length sticks for every later Photo call.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {

				Photo mPhoto = new Photo(cursor, i);
				
				try {
					String nextGroupName = mPhoto.getString(headerName);

					// Cuts the name to the prefix, e.g. length 2 turns "Keynote" into "Ke". Names
					// shorter than that stay whole.
					if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
							&& nextGroupName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
						nextGroupName = nextGroupName.substring(0,
								NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}

					// Continue adding group members, set isHeader to false
					if (nextGroupName.equals(currentHeaderName)
							&& nextGroupName.length() > 0) {

						// Only a non-empty name equal to the previous one continues a group. Empty
						// names always open a new header.
						mPhoto.isHeader = false;
						photos.add(mPhoto);

					} else {
						// New group found, is header = true. Also add group
						// member because we have the object right here.
						currentHeaderName = nextGroupName;
						// The header is the row object itself. A fresh instance from the same
						// position is added as the member, so a group's first photo appears twice.
						Photo headerObject = mPhoto;
						headerObject.isHeader = true;
						photos.add(headerObject);

						Photo groupMemberObject = new Photo(cursor, i);
						groupMemberObject.isHeader = false;
						photos.add(groupMemberObject);
					}

					cursor.moveToNext();

				} catch (IllegalArgumentException e) {
					// The photo is left out of the list and the loop goes on.
					e.printStackTrace();
				}
			}
		}
		return photos;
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
