/*
 * Shows an attendee's details with the plain layout. After setting it, it runs the parent's view
 * lookup, data binding and styling in that order.
 */
package com.dralatix.conference.attendee.details;

import android.os.Bundle;

import com.dralatix.FIS2012.R;

public class AttendeeDetailsActivity extends ParentDetailsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.attendee_details);
	        
	    setupActivity();
	    bindContents();
	    styleViews();	    
    }
}
