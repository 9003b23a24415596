/*
 * Binds attendee rows that add a send-message control on top of the parent's name and company
 * text. For each row it builds an Attendee from the cursor and attaches the message click listener
 * to the row's image view. It then enables the control only when the attendee's allowMessage flag
 * is true; the control is visible in both cases.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;

/**
 * A sub class of ParentRowCursorAdapter that adds a Send Message
 * button to each row. Receives all the functionality
 * of ParentRowCursorAdapter
 * 
 */
public class AttendeeRowCursorAdapter1 extends ParentRowCursorAdapter {
    private static String TAG = AttendeeRowCursorAdapter1.class.getSimpleName();

    private ImageView mMessageButton;

    public AttendeeRowCursorAdapter1(Context context, Cursor c, int layout, boolean autoRequery, boolean allowItemClick) {
    	super(context, c, layout, autoRequery, allowItemClick);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
    	super.bindContents(view, context, cursor);
    
		Attendee attendee = new Attendee(cursor);
		mMessageButton = (ImageView)view.findViewById(R.id.attendeeRowImage);
        // The listener is attached before the flag is read, so it stays attached even when the
        // control is then disabled.
        ActivityUtility.setMessageButtonOnClickListener(getContext(), mMessageButton, attendee);

		try {
	        if(attendee.getBoolean("allowMessage")){
	        	mMessageButton.setEnabled(true);
	        	mMessageButton.setVisibility(View.VISIBLE);
	        }else{
	        	mMessageButton.setEnabled(false);
	        	mMessageButton.setVisibility(View.VISIBLE);
	        }
		} catch (NullPointerException npe){
		    //no value set
		}
    }
}
