/*
 * Cursor adapter for exhibitor rows that narrows the parent's text search to two modes: search
 * type 3 filters by booth number, and every other type, including the parent's country and
 * location types 1 and 2, filters by name. A FilterQueryProvider, when set, takes precedence over
 * both.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.model.Exhibitor;

public class ExhibitorRowCursorAdapter extends ParentRowCursorAdapter{
	
	public ExhibitorRowCursorAdapter(Context context, Cursor c, int rowLayout, int showType, boolean isDetailsEnabled) {
		super(context, c, rowLayout, showType, isDetailsEnabled);
	}
    
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
     
        if(getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        
        Cursor cursor;
        
        switch (getSearchType()) {
		case 0:
			cursor = Exhibitor.getExhibitorsFilterByName(constraint.toString());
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
