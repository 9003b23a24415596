/*
 * A cursor adapter for document rows with automatic requery turned on.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

import com.dralatix.quickstart.database.ConferenceDBAccessLayer;

public class DocumentRowCursorAdapter extends ParentRowCursorAdapter {	

	public DocumentRowCursorAdapter(Context context, Cursor c,
			int listViewBackgroundColor,  ListView lv) {
		super(context, c, listViewBackgroundColor, lv, true);
		
	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;
		// An installed filter query provider takes precedence; otherwise the constraint is ignored
		// and the full documents list is returned.
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}
		
		final ConferenceDBAccessLayer myDbHelper = ConferenceDBAccessLayer.getInstance(null);
		cursor = myDbHelper.getDocumentsList();
		
		return cursor;
	}
}
