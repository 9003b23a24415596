/*
 * Binds attendee rows with only the parent's name and company text and hides the row image view,
 * so these rows show no picture or message control.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.FIS2012.R;

public class AttendeeRowCursorAdapter2 extends ParentRowCursorAdapter {
    //Log tag
    private static String TAG = AttendeeRowCursorAdapter2.class.getSimpleName();

    private ImageView mMessageButton;

    public AttendeeRowCursorAdapter2(Context context, Cursor c, int layoutId, boolean autoRequery, boolean allowItemClick) {
    	super(context, c, layoutId, autoRequery, allowItemClick);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
    	super.bindContents(view, context, cursor);
    
		mMessageButton = (ImageView)view.findViewById(R.id.attendeeRowImage);
		// GONE rather than INVISIBLE, so the image takes no space in the row layout.
		mMessageButton.setVisibility(View.GONE);
    }
}
