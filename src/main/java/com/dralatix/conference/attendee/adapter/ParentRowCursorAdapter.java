/*
 * Base adapter for attendee list rows. It fills the name and company text views from each cursor
 * row, hides the title, applies row colors and sizes from the default style sheet and answers
 * filter queries. The search type decides which Attendee query the filter runs, and the
 * constructor starts both the show type and the search type at SHOW_NAME. Subclasses call
 * bindContents through super first and then add their own views.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

public abstract class ParentRowCursorAdapter extends QMCursorAdapter {

	/**
	 * These hold the views of the most recently bound row, and those are the views styleContents
	 * styles.
	 */
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
    
	/**
	 * Codes shared by the show type and the search type. SHOW_CITY has no case in the filter
	 * switch, so it falls to the default name search.
	 */
	public static final int SHOW_NAME = 0;
	public static final int SHOW_COMPANY = 1;
	public static final int SHOW_CITY = 2;
	public static final int SHOW_STATE = 3;

    public ParentRowCursorAdapter(Context context, Cursor c, int layoutId, boolean autoRequery, boolean allowItemClick) {
        super(context, c, layoutId, autoRequery, allowItemClick);
        setShowType(SHOW_NAME);
        setSearchType(SHOW_NAME);
    }

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mNameTextView, QMDefaultStyleSheet.getAttendeeRowNameColor());
		TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getAttendeeRowNameTextSize());
		
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getAttendeeRowTitleColor());
		TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getAtendeeRowTitleTextSize());
		
		TextUtility.setTextColor(mCompanyTextView, QMDefaultStyleSheet.getAttendeeRowCompanyColor());
		TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getAtendeeRowCompanyTextSize());
	}
	
    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
		Attendee attendee = new Attendee(cursor);

        // Looked up on every bind because row views are recycled across cursor positions.
        mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
        mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
        mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);

        mNameTextView.setText(attendee.getFullName());
        mCompanyTextView.setText(attendee.getString("company"));
        
        mNameTextView.setVisibility(View.VISIBLE);
        // The title is always hidden in rows; only name and company are shown.
        mTitleTextView.setVisibility(View.GONE);
        mCompanyTextView.setVisibility(View.VISIBLE);
        
    }

    @Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor;
		// A filter query provider set on the adapter overrides the search type entirely.
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(constraint);
		} else {
			// For example, with search type SHOW_STATE and constraint "ca" the state query runs
			// with "ca". With SHOW_CITY (2) no case matches, so the name query runs.
			switch (getSearchType()) {
				case SHOW_COMPANY:
					cursor = Attendee.getAttendeesListFilterByCompany(constraint.toString());
					break;
				case SHOW_STATE:
					cursor = Attendee.getAttendeesListFilterByState(constraint.toString());
					break;
				case SHOW_NAME:
				default:
					cursor = Attendee.getAttendeesListFilterByName(constraint.toString());
					break;
				}
		}
		return cursor;
	}
    
}
