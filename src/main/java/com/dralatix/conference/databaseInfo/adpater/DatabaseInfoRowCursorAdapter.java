/*
 * Row adapter for database lists; it passes false and true for the base adapter's two flags and
 * leaves all binding and styling to ParentRowCursorAdapter.
 */
package com.dralatix.conference.databaseInfo.adpater;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public class DatabaseInfoRowCursorAdapter extends ParentRowCursorAdapter {

	public DatabaseInfoRowCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c, layout, false, true);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor){
		super.bindContents(view, context, cursor);
		
	}

	@Override
	protected void styleContents() {
		super.styleContents();

	}

}
