/*
 * Lets the signed-in attendee choose whether to receive messages and whether to show their email
 * and phone. onCreate loads the Attendee record for the current user, styles the labels and sets
 * the three checkboxes from the record's allow flags. Save copies the boxes back into the record,
 * saves it locally and sends the flags to the web service. A 200 reply updates the cached User
 * settings and closes the screen, reporting RESULT_OK only on a first-time run. The right bar
 * button instead offers logout.
 */
package com.dralatix.conference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.myschedule.MyScheduleViaWebserviceActivity;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class SettingsActivity extends QMActivity {
	
	private static final String TAG = SettingsActivity.class.getSimpleName();
	
	private ProgressDialog dialog = null;
	/**
	 * Set from the "FirstTime" extra; it decides whether a successful save reports RESULT_OK to
	 * the caller.
	 */
	private boolean firstTime = false;
	
	private Intent orginal=null;
	
	private Attendee mAttendee;
	
	private TextView welcomeTextLine1TextView;
	private TextView welcomeTextLine2TextView;
	private TextView receivingMessagesLabelTextView;
	private TextView showEmailLabelTextView;
	private TextView showPhoneLabelTextView;
	
	
	private static final String SETTINGS_URL_PARAMS =  "attendeeId=%s&allowEmail=%s&allowPhone=%s&allowMessage=%s";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		orginal = getIntent();
        
        // With no extras, firstTime stays false.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
	        firstTime = bundle.getBoolean("FirstTime");
        }
		
		setupActivity();
		
		String attendeeId = User.getUserAttendeeId();
		
		// The checkbox states set below come from this record's allowMessage, allowEmail and
		// allowPhone values.
		mAttendee = new Attendee(attendeeId);
		
	    TextView attendeeNameTextView = (TextView) findViewById(R.id.settingsName);
	    TextView welcomeTextLine1TextView = (TextView) findViewById(R.id.settingsWelcomeLine1);
	    TextView welcomeTextLine2TextView = (TextView) findViewById(R.id.settingsWelcomeLine2);
	    TextView receivingMessagesLabelTextView = (TextView) findViewById(R.id.settingsReceiveMessagesLabel);
	    TextView showEmailLabelTextView = (TextView) findViewById(R.id.showEmailLabel);
	    TextView showPhoneLabelTextView = (TextView) findViewById(R.id.showPhoneLabel);
	    
	    attendeeNameTextView.setTextColor(QMDefaultStyleSheet.getSettingsUserNameColor());
	    welcomeTextLine1TextView.setTextColor(QMDefaultStyleSheet.getSettingsWelcomeTextColor());
	    welcomeTextLine2TextView.setTextColor(QMDefaultStyleSheet.getSettingsWelcomeTextColor());
	    receivingMessagesLabelTextView.setTextColor(QMDefaultStyleSheet.getSettingsReceivingMessagesTextColor());
	    showEmailLabelTextView.setTextColor(QMDefaultStyleSheet.getSettingsShowEmailTextColor());
	    showPhoneLabelTextView.setTextColor(QMDefaultStyleSheet.getSettingsShowPhoneTextColor());
	    
	    attendeeNameTextView.setText(User.getUserName());
	    // Appends the app's short name to the layout text of the second welcome line, separated by
	    // a space.
	    welcomeTextLine2TextView.setText(welcomeTextLine2TextView.getText().toString()+" "+Globals.APP_SHORT_NAME);
	    
	    final CheckBox receiveMessagesCheckBox = (CheckBox)findViewById(R.id.settingsMessageCheckBox);
	    final CheckBox displayEmailCheckBox = (CheckBox) findViewById(R.id.settingsEmailCheckBox);
	    final CheckBox displayPhoneCheckBox = (CheckBox) findViewById(R.id.settingsPhoneCheckBox);
	    
	    receiveMessagesCheckBox.setChecked(mAttendee.getBoolean("allowMessage"));
	    displayEmailCheckBox.setChecked(mAttendee.getBoolean("allowEmail"));
	    displayPhoneCheckBox.setChecked(mAttendee.getBoolean("allowPhone"));
	    
	    
	    
	    Button saveButton = (Button) findViewById(R.id.settingsSaveButton);
	    saveButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			     // When offline, only a toast is shown and neither the record nor the server
			     // changes. When online, the progress dialog opened here is later dismissed by a
			     // web service callback.
			     if (Globals.isOnline(SettingsActivity.this)) {
			    	 dialog = ProgressDialog.show(SettingsActivity.this, null,
			          "Saving...", true);
			    	 
	                // Each box is stored as 1 or 0. For example, a checked email box sets
	                // allowEmail to 1, which getInt then reads back for both the request and the
	                // cached settings.
	                mAttendee.setValue("allowMessage", (receiveMessagesCheckBox.isChecked()) ? 1 : 0);
	                mAttendee.setValue("allowEmail", (displayEmailCheckBox.isChecked()) ? 1 : 0);
	                mAttendee.setValue("allowPhone", (displayPhoneCheckBox.isChecked()) ? 1 : 0);
	                
	                String attendeeId =   User.getUserAttendeeId();
	                
	                String settingsParam = String.format(SETTINGS_URL_PARAMS,
	                    attendeeId,
	                    mAttendee.getInt("allowEmail"),
	                    mAttendee.getInt("allowPhone"),
	                    mAttendee.getInt("allowMessage"));
	                    
	                saveSettings(settingsParam);
			     }
			     else {
			            // alert we need an internet connection
			            ActivityUtility.showShortToastMessage(SettingsActivity.this,
			                getResources().getString(R.string.missing_required_internet_prefix)
			                    + " save your settings");
			     }
			 }
	    });
	    
	    
	    RelativeLayout receiveMessagesBox = (RelativeLayout) findViewById(R.id.messageSettings);
	    RelativeLayout showEmailBox = (RelativeLayout) findViewById(R.id.showEmailSettings);
	    RelativeLayout showPhoneBox = (RelativeLayout) findViewById(R.id.showPhoneSettings);
	    
	    // The configuration flags only hide rows. A hidden box keeps the state loaded from the
	    // record and is still saved when the user taps Save.
	    if(Globals.SETTINGS_RECEIVE_MESSAGES){
	    	receiveMessagesBox.setVisibility(RelativeLayout.VISIBLE);
	    }else{
	    	receiveMessagesBox.setVisibility(RelativeLayout.GONE);
	    }
	    if(Globals.SETTINGS_SHOW_EMAIL){
	    	showEmailBox.setVisibility(RelativeLayout.VISIBLE);
	    }else{
	    	showEmailBox.setVisibility(RelativeLayout.GONE);
	    }
	    if(Globals.SETTINGS_SHOW_PHONE){
	    	showPhoneBox.setVisibility(RelativeLayout.VISIBLE);
	    }else{
	    	showPhoneBox.setVisibility(RelativeLayout.GONE);
	    }
	 
	}

	/**
	 * Saves locally first, then calls the web service. A failed local save is only printed, so the
	 * remote call still goes out.
	 */
	private void saveSettings(String param) {
		
		try {
			mAttendee.save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		WebServiceCallback cb = new WebServiceCallback() {

			@Override
			public void webServiceCallback(int status, ArrayList<?> aList) {
				
			}

			@Override
			public void webServiceCallback(int status, String response, Object obj) {
				// Only status 200 updates the cached settings and finishes the screen. Any other
				// status just dismisses the dialog and leaves the screen open for another try.
				if (status == 200) {
					try {
						User.setUserSettings(mAttendee.getInt("allowEmail"), mAttendee.getInt("allowMessage"), mAttendee.getInt("allowPhone"));
						// Both branches finish the activity. Only a first-time run returns
						// RESULT_OK with the launching intent, so a caller waiting for the result
						// can continue.
						if(firstTime){
							setResult(RESULT_OK,orginal);
			            	SettingsActivity.this.finish();
			            }else{
			            	SettingsActivity.this.finish();
			            }
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Dismissal goes through runOnUiThread, so the dialog is touched on the UI thread
				// whichever thread delivers the callback.
				runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    dialog.dismiss();
	                }
	                });
			}

			@Override
			public void webServiceFail(Exception e, Object obj) {
				runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    dialog.dismiss();
	                }
	                });
			}
	    };
		
		
		
		// Execute the WS call
		JSONRPCWebService ws = new JSONRPCWebService(cb, null);
		// The flags are passed in the order email, message, phone, the same order
		// User.setUserSettings uses in the callback.
		ws.saveSettings(
				mAttendee.getInt("allowEmail"),
				mAttendee.getInt("allowMessage"),
				mAttendee.getInt("allowPhone"),
				"");
	}

	@Override
	protected void bindContents() {
		
	}

	@Override
	protected void styleViews() {
		
	}
	
	/**
	 * Asks the user to confirm. On Logout it calls User.logout and forces a schedule re-check,
	 * then goes home and finishes: to the nested-type details screen for a nested app, otherwise
	 * to ApplicationStart with CLEAR_TOP. Cancel just closes the dialog.
	 */
	private final void handleLogoutAction() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Logout").setMessage(
				"Are you sure you you want to logout? " + "(Note: "
						+ "You need an internet connection to login again)")
				.setPositiveButton("Logout",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								User.logout(SettingsActivity.this);
								// Forces the schedule to be checked again.
								MyScheduleViaWebserviceActivity.checkSchedule = true;
								
								// Go home
								if (Globals.APP_IS_NESTED_APP) {
									launchDetailsActivity(new Bundle(),
											Globals.NESTED_TYPE);
								}
								else {
									Intent myIntent = new Intent(SettingsActivity.this,
											ApplicationStart.class);
									// CLEAR_TOP removes any activities above an existing
									// ApplicationStart in the task.
									startActivity(myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								}
								SettingsActivity.this.finish();
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// no action, will exit
							}
						}).show();
	}

	@Override
	public void setRightMiddleBarButton(Context c, String callSource) {
		// On this screen the right bar button is used for logout; the other two bar hooks do
		// nothing.
		handleLogoutAction();
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String callSource) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String callSource) {
		
	}
}
