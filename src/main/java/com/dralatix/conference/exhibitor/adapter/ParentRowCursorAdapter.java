/*
 * Base cursor adapter for exhibitor rows. Each row's cursor position becomes an Exhibitor and goes
 * to the static bindViews, which other adapters also call for items that don't come from a cursor.
 * The show type picks whether the booth number line appears. runQueryOnBackgroundThread maps the
 * search type to one of the Exhibitor filter queries, unless a FilterQueryProvider has been set.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {
	
	/**
	 * Show types read by bindViews; any other value behaves like SHOW_NAME.
	 */
	public static final int SHOW_NAME = 0;
	public static final int SHOW_NAME_WITH_BOOTH_NUMBER = 1;

    public ParentRowCursorAdapter(Context context, Cursor c, int rowLayout, int showType, boolean isDetailsEnabled) {
        super(context, c, rowLayout, isDetailsEnabled);
        this.setShowType(showType);
    }

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Exhibitor exhibitor = new Exhibitor(cursor);
		bindViews(context, getShowType(), view, exhibitor);
	}
	
	@Override
	protected void styleContents() {}

	/**
	 * Sets the title to the company and shows or hides the booth line, then colors both views.
	 * With show type 1, boothNumber "12" becomes "Booth number: 12". A NullPointerException raised
	 * while binding, such as from a layout without boothNumberTextView, is caught and its message
	 * passed to Globals.showDebugMessage.
	 */
	static void bindViews(Context context, int showType, View view, Exhibitor exhibitor) {
		TextView mTitleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
		TextView mBoothNumberTV = (TextView) view.findViewById(R.id.boothNumberTextView);
		try {
		switch (showType) {
		case SHOW_NAME:
			TextUtility.setText(mTitleTV, exhibitor.getString("company"));
			mBoothNumberTV.setVisibility(View.GONE);
			break;
		case SHOW_NAME_WITH_BOOTH_NUMBER:
			TextUtility.setText(mBoothNumberTV, "Booth number: " + exhibitor.getString("boothNumber"));
			TextUtility.setText(mTitleTV, exhibitor.getString("company"));
			mBoothNumberTV.setVisibility(View.VISIBLE);
			break;
		default:
			TextUtility.setText(mTitleTV, exhibitor.getString("company"));
			mBoothNumberTV.setVisibility(View.GONE);
			break;
		}

		TextUtility.setTextColor(mTitleTV, QMDefaultStyleSheet.getExhibitorRowTitleColor());
		TextUtility.setTextColor(mBoothNumberTV, QMDefaultStyleSheet.getExhibitorRowBoothNumberColor());
		} catch (NullPointerException e) {
			Globals.showDebugMessage(context, e.getMessage());
		}
		
	}

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
     
        if(getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        
        Cursor cursor;
        
        // Search types: 0 name, 1 country, 2 location, 3 booth number; unknown types fall back to
        // name.
        switch (getSearchType()) {
		case 0:
			cursor = Exhibitor.getExhibitorsFilterByName(constraint.toString());
			break;
		case 1:
			cursor = Exhibitor.getExhibitorsFilterByCountry(constraint.toString());
			break;
		case 2:
			cursor = Exhibitor.getExhibitorsFilterByLocation(constraint.toString());
			break;
		case 3:
			cursor = Exhibitor.getExhibitorsFilterByNumberBooth(constraint.toString());
			break;
		default:
			cursor = Exhibitor.getExhibitorsFilterByName(constraint.toString());
			break;
		} 
        return cursor;
    }
 


}
