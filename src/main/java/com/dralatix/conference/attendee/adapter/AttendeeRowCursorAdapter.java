/*
 * Binds attendee list rows that show a name and company and add a small profile picture loaded
 * through AQuery, with a default drawable as fallback and a fade-in. The constructor also builds
 * one centered "No Results" toast that subclasses reuse when a filter query returns nothing.
 */
package com.dralatix.conference.attendee.adapter;

import android.graphics.Bitmap;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeRowCursorAdapter extends ParentRowCursorAdapter
             implements Filterable {
	private static final String TAG = AttendeeRowCursorAdapter.class.getSimpleName();
	
    protected ImageView mProfileImageView;
    protected AQuery aq;
    protected Context context;
    protected Toast toast;
    
    
    /**
     * Always passes true for autoRequery to the parent. The toast is built once here so later
     * filter runs can show or cancel the same instance.
     */
    public AttendeeRowCursorAdapter(Context context, Cursor c, int layout, boolean allowItemClick) {
	    super(context, c, layout, true, allowItemClick);
	    
       aq = new AQuery(context);
	   toast = Toast.makeText(context, "No Results", Toast.LENGTH_SHORT);
	   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    }
    
	/**
	 * Delegates to the four-argument constructor; the ListView argument is not stored.
	 */
	public AttendeeRowCursorAdapter(Context context, Cursor c,
			int layoutId, ListView lv, boolean allowItemClick) {
		this(context, c, layoutId, allowItemClick);
	}

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
    	super.bindContents(view, context, cursor);
    			
		Attendee attendee = new Attendee(cursor);

		// The parent binding runs first, so name and company are set before the image. The image
		// view is looked up again for each row because row views are recycled. The AQuery
		// arguments turn on memory and file caching, set no target width, use the default attendee
		// drawable as fallback and fade the image in.
		mProfileImageView =  (ImageView) view.findViewById(R.id.attendeeRowImage);
		((AQuery)aq.id(mProfileImageView)).image(attendee.getString("smallImageUrl"), true, true, 0, R.drawable.image_attendee_default, (Bitmap) null, AQuery.FADE_IN);	
    }
}
