/*
 * Base screen for an attendee's details. onCreate loads the Attendee for the RECORD_ID extra
 * before calling super. Subclasses set a layout and then call setupActivity, bindContents and
 * styleViews in that order, which look up the views, fill them and color them. Email, phone and
 * messaging follow the attendee's allowEmail, allowPhone and allowMessage flags. The right bar
 * button opens a confirmation dialog that, on Yes, hands a prefilled contact to the system
 * contacts app.
 */
package com.dralatix.conference.attendee.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {	
	
	protected Attendee mAttendee;
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected TextView mAddressTextView;
	protected TextView mEmailLabelTextView;
	protected TextView mEmailTextView;
	protected TextView mPhoneLabelTextView;
	protected TextView mPhoneTextView;
	protected TextView mCategoryTextView;
	protected Button mSendMessageButton;
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; any other id goes to the
	 * superclass.
	 */
	protected static final int DIALOG_ADD_ATTENDEE_TO_CONTACTS = 888;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The attendee is loaded before super.onCreate, so mAttendee is already set when the
		// superclass's creation code runs.
		Bundle bundle = this.getIntent().getExtras();
		long attendee_id = bundle.getLong(QMBundleKeys.RECORD_ID);
		mAttendee = new Attendee(attendee_id);

    	super.onCreate(savedInstanceState);
    }


    @Override
    protected void setupActivity(){
    	super.setupActivity();
    	
        // These lookups only find views after a subclass has called setContentView.
        mNameTextView = (TextView)findViewById(R.id.attendeeDetailsName);
        mTitleTextView = (TextView)findViewById(R.id.attendeeDetailsTitle);
        mCompanyTextView = (TextView)findViewById(R.id.attendeeDetailsCompany);
        mAddressTextView = (TextView)findViewById(R.id.attendeeDetailsAddress);
        mEmailLabelTextView = (TextView)findViewById(R.id.attendeeDetailsEmailLabel);
        mEmailTextView = (TextView)findViewById(R.id.attendeeDetailsEmail);
        mPhoneLabelTextView = (TextView)findViewById(R.id.attendeeDetailsPhoneLabel);
        mPhoneTextView = (TextView)findViewById(R.id.attendeeDetailsPhone);
        mCategoryTextView = (TextView)findViewById(R.id.attendeeDetailsCategory);
        mSendMessageButton = (Button)findViewById(R.id.attendeeDetailsButtonSendMessage);  
    }
    
    @Override
    protected void bindContents(){

        // The plain fields go through TextUtility.setText, and the title is then hidden whatever
        // its value.
        TextUtility.setText(mNameTextView, mAttendee.getFullName());
        TextUtility.setText(mTitleTextView, mAttendee.getString("title"));
        TextUtility.setText(mCompanyTextView, mAttendee.getString("company"));
        TextUtility.setText(mAddressTextView, mAttendee.getFullAddress());
        TextUtility.setText(mCategoryTextView, mAttendee.getString("category"));
        mTitleTextView.setVisibility(View.GONE);
        
        final String email = mAttendee.getString("email");
        final String phone = mAttendee.getString("phone");
        
        // Email and phone each have three outcomes. With the flag off, the field shows "Privacy
        // settings on". With the flag on but an empty value, it shows the unavailable string.
        // Otherwise it becomes a clickable link in the style sheet color. For example, allowEmail
        // true with email "" shows the unavailable message.
        if( mAttendee.getBoolean("allowEmail")){
			if(TextUtils.isEmpty(email)){
				TextUtility.setText(mEmailTextView, getResources().getString(R.string.attendeeEmailUnavailable));
			}else{
				TextUtility.setClickeableEmailTextView(mEmailTextView, email, QMDefaultStyleSheet.getAttendeeDetailsEmailColor(), this, true);
	        }
        }else{
            mEmailTextView.setText("Privacy settings on");
        }
        if( mAttendee.getBoolean("allowPhone")){
			if(TextUtils.isEmpty(phone)){
				TextUtility.setText(mPhoneTextView, getResources().getString(R.string.attendeePhoneNumberUnavailable));
			}else{
				TextUtility.setClickeablePhoneNumberTextView(mPhoneTextView, phone, QMDefaultStyleSheet.getAttendeeDetailsPhoneColor(),  this, true, false);
	        }
        }else{
            mPhoneTextView.setText("Privacy settings on");
        }
        // With allowMessage off, the button is disabled and gets no listener.
        if( mAttendee.getBoolean("allowMessage")){
        	ActivityUtility.setMessageButtonOnClickListener(this, mSendMessageButton, mAttendee);
        }else{
        	mSendMessageButton.setEnabled(false);
        }
    }
    
    @Override
    protected void styleViews(){
		// Only colors are set here, not text sizes. The email and phone colors match the ones
		// passed to the clickable setters in bindContents.
		TextUtility.setTextColor(mNameTextView, QMDefaultStyleSheet.getAttendeeDetailsNameColor());
		
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getAttendeeDetailsTitleColor());
	
		TextUtility.setTextColor(mCompanyTextView, QMDefaultStyleSheet.getAttendeeDetailsCompanyColor());
		
		TextUtility.setTextColor(mCategoryTextView, QMDefaultStyleSheet.getAttendeeDetailsCategoryColor());
		
		TextUtility.setTextColor(mEmailLabelTextView, QMDefaultStyleSheet.getAttendeeDetailsEmailLabelColor());
		
		TextUtility.setTextColor(mEmailTextView, QMDefaultStyleSheet.getAttendeeDetailsEmailColor());
		
		TextUtility.setTextColor(mPhoneLabelTextView, QMDefaultStyleSheet.getAttendeeDetailsPhoneLabelColor());
		
		TextUtility.setTextColor(mPhoneTextView, QMDefaultStyleSheet.getAttendeeDetailsPhoneColor());
		
		TextUtility.setTextColor(mAddressTextView, QMDefaultStyleSheet.getAttendeeDetailsAddressColor());		
    }
    
    //the right bar button offers to add the attendee to the device contacts
    @Override
    public void setRightMiddleBarButton(Context c, String title) {
    	// The context and title arguments are ignored. The activity's managed-dialog mechanism
    	// builds this dialog once through onCreateDialog and reuses it on later calls.
    	this.showDialog(DIALOG_ADD_ATTENDEE_TO_CONTACTS);
    }
    
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
	
	/**
	 * Builds an ACTION_INSERT contacts intent and always sets the full name. Phone and email are
	 * added only when they are non-empty and their privacy flags allow it; the job title is added
	 * only when non-empty.
	 */
	protected void addAttendeeToContact(){
		String phone = mAttendee.getString("phone");
        String email = mAttendee.getString("email");
        String jobTitle = mAttendee.getString("title");

		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(Intents.Insert.NAME,mAttendee.getFullName());
		
		if(!TextUtils.isEmpty(phone) && mAttendee.getBoolean("allowPhone"))
		{
			intent.putExtra(Intents.Insert.PHONE, phone);
		}
		if(!TextUtils.isEmpty(email) && mAttendee.getBoolean("allowEmail"))
		{
			intent.putExtra(Intents.Insert.EMAIL, email);
		}
		if(!TextUtils.isEmpty(jobTitle))
		{
			intent.putExtra(Intents.Insert.JOB_TITLE, jobTitle);
		}
		
		startActivity(intent);
	}
	
    @Override
	protected String getDetailId(){
    	// Returns the attendee's own attendeeId string, not the numeric RECORD_ID used to load it.
    	return mAttendee.getString("attendeeId");
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			// Yes calls addAttendeeToContact. No has an empty handler, so the dialog just closes.
			case DIALOG_ADD_ATTENDEE_TO_CONTACTS: {
				dialog = new AlertDialog.Builder(this)
					.setTitle("Contacts")
					.setMessage("Would you like to add this attendee to you contacts?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						addAttendeeToContact();
					}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
					}
					})
				.create();
				break;
			}
			default: {
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy(){
		// Invalidates the attendee loaded in onCreate before the superclass's teardown runs.
		mAttendee.invalidate();
		super.onDestroy();
	}
}
