/*
 * Reads banner advertisements from a table and exposes their column names and three banner-type
 * values as constants. Lookup constructors run a query immediately and keep the cursor in mCursor.
 * The static list methods return cursors of rows whose qmActive column is 1, ordered by sortOrder.
 * getBannerAds turns such a cursor into one BannerAd per row, and getImageUrl picks the first
 * non-blank image URL of an ad.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class BannerAd extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.BannerAds
			.toString();
	public static final String BannerAdId = "bannerAdId";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String Additional1 = "Additional1";
	/**
	 * The constant name and the column name differ: Url refers to the link column.
	 */
	public static final String Url = "link";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String RotateInterval = "rotateInterval";
	public static final String Type = "type";
	public static final String SortOrder = "sortOrder";
	public static final String BannerType = "bannerType";
	public static final String BANNER_TYPE_SPLASH = "Splash";
	public static final String BANNER_TYPE_HOME = "Home";
	public static final String BANNER_TYPE_TRACKS = "Tracks";
	

	public BannerAd() {
		super(TABLE_NAME);
	}

	public BannerAd(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public BannerAd(String bannerAdId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(BannerAdId + "='" + String.valueOf(bannerAdId).replace("'", "''") + "'")
				.execute();
	}

	public BannerAd(long DBID) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id=" + DBID)
		.execute();
	}

	public static Cursor getBannerAdsList() {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(SortOrder).execute();
		return cursor;
	}

	/**
	 * Matches the given value, for example BANNER_TYPE_HOME, against the Additional1 column on top
	 * of the qmActive filter.
	 */
	public static Cursor getBannerAdsListByBannerType(String bannerType) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setWhereClause(Additional1, bannerType)
				.setOrderBy(SortOrder).execute();
		return cursor;
	}

	/**
	 * Starts at the first row and builds one BannerAd per row, passing the row index. An empty
	 * cursor yields an empty list. The cursor is left past its last row and is not closed here.
	 */
	public static ArrayList<BannerAd> getBannerAds(Cursor cursor) {
		ArrayList<BannerAd> adsList = new ArrayList<BannerAd>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				BannerAd ad = new BannerAd(cursor, i);
				adsList.add(ad);
				cursor.moveToNext();
			}
		} else {
			return adsList;
		}
		return adsList;
	}

	/**
	 * Checks small, then medium, then large, and takes the first URL whose trimmed value is
	 * non-empty, but returns that value untrimmed. With small blank and medium set to m.png it
	 * returns m.png. With all three blank it returns null.
	 */
	public String getImageUrl() {
		String url = null;
		if (!TextUtils.isEmpty(getString(SmallImageUrl).trim()))
			url = getString(SmallImageUrl);
		else
			if (!TextUtils.isEmpty(getString(MediumImageUrl).trim()))
				url = getString(MediumImageUrl);
			else
				if (!TextUtils.isEmpty(getString(LargeImageUrl).trim()))
					url = getString(LargeImageUrl);
		return url;
	}
}
