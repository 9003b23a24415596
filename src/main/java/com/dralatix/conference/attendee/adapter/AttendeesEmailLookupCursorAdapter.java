/*
 * Provides attendee rows for a lookup list. Its filter matches names among attendees selected by
 * their message setting and uses the inherited toast to tell the user when nothing matches.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import com.dralatix.quickstart.model.Attendee;

public class AttendeesEmailLookupCursorAdapter extends AttendeeRowCursorAdapter {
	
	public AttendeesEmailLookupCursorAdapter(Context context, Cursor c, int layoutId, ListView lv) {
		super(context, c, layoutId, lv, true);
	}

    @Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

		// A provider set on the adapter takes over completely and skips both the attendee query
		// and the toast.
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}
		Cursor cursor = Attendee.getAttendeesListFilterByMessageSettingAndName(constraint.toString());
		// An empty result shows the toast, building a new one if none exists. Any non-empty result
		// cancels a toast that may still be on screen.
		if(cursor.getCount() == 0){
        	if(toast != null){
        		toast.show();
        	}else{
        		toast = Toast.makeText(context, "No Results", Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        		toast.show();
        	}
        } else {
        	if(toast != null){
        		toast.cancel();
        	}
        }
		return cursor;
	}
	    
}
