/*
 * Event row adapter that leaves all binding and styling to ParentRowCursorAdapter, with automatic
 * requery off and list item clicks on.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public class EventRowCursorAdapter extends ParentRowCursorAdapter {
    
    public EventRowCursorAdapter(Context context, Cursor cursor, int layout) {
        // The date line stays off until setShowDate(true) is called.
        super(context, cursor, layout, false, true);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        super.bindContents(view, context, cursor);
    }
    
    @Override
    protected void styleContents() {
        super.styleContents();
    }
}
