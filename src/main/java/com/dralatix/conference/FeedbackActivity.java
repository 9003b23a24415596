/*
 * Hands feedback off to the device email composer and finishes immediately; onCreate calls
 * bindContents directly to do this.
 */
package com.dralatix.conference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.utility.ActivityUtility;

public class FeedbackActivity extends QMActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindContents();
	}

	@Override
	protected void bindContents() {
		
		// With a component, the composer opens only if the component's "To" argument is non-empty;
		// otherwise nothing opens. With no component, the composer opens with all fields blank. In
		// every case the activity then finishes.
		if(qComponent!=null){
			String to = qComponent.getArgument("To");
			String subject = qComponent.getArgument("Subject");
			if(!TextUtils.isEmpty(to)){
				ActivityUtility.showEmailComposer(FeedbackActivity.this,to,subject,"");
			}
		}else{
			ActivityUtility.showEmailComposer(FeedbackActivity.this,"","","");
		}
		
		this.finish();
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	public void setRightMiddleBarButton(Context c, String callSource) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String callSource) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String callSource) {
		
	}
}
