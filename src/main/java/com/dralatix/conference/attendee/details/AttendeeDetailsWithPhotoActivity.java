/*
 * Shows attendee details using the layout with a photo. It extends the parent's setup and binding
 * to load the attendee's medium-size image through AQuery.
 */
package com.dralatix.conference.attendee.details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;

public class AttendeeDetailsWithPhotoActivity extends ParentDetailsActivity {
	private AQuery aq;
	private ImageView mAttendeeImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    
	    // setContentView must come before setupActivity because the view lookups there need the
	    // inflated layout.
	    setContentView(R.layout.attendee_details_with_photo);
	        
	    setupActivity();
	    bindContents();
	    styleViews();	    
    }
    
    @Override
    protected void setupActivity(){
    	super.setupActivity();
    	
        // The AQuery instance and the photo view are created here so that bindContents, which runs
        // afterwards, can use them.
        aq = new AQuery(this);
        
        mAttendeeImageView = (ImageView)findViewById(R.id.attendeeDetailsPhoto);    
    }
    
    @Override
    protected void bindContents(){
    	super.bindContents();

    	((AQuery)aq.id(mAttendeeImageView))
		.image(mAttendee.getString("mediumImageUrl"), true, true, 0, R.drawable.image_attendee_default, (Bitmap) null, AQuery.FADE_IN);
    }
    
    @Override
    protected void styleViews(){
    	super.styleViews();
    }
   
}
