/*
 * Base tabbed details screen. It loads the Attendee named by the RECORD_ID extra after the
 * superclass's onCreate and reports that attendee's attendeeId string as the detail id. setTabs
 * and the three bar button methods do nothing, which leaves tab setup to subclasses.
 */
package com.dralatix.conference.attendee.details;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.model.Attendee;

public class ParentTabDetailsActivity extends QMTabActivity {	
	
	protected Attendee mAttendee;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Because this load comes after super.onCreate, mAttendee is null while the superclass's
		// creation code runs unless a subclass sets it first, as AttendeeTabDetailsActivity does.
		Bundle bundle = this.getIntent().getExtras();
		long attendee_id = bundle.getLong(QMBundleKeys.RECORD_ID);
		mAttendee = new Attendee(attendee_id);
	}
	
	@Override
	protected void setTabs(){}
	
	@Override
	protected String getDetailId(){
		return mAttendee.getString("attendeeId");
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title){}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
