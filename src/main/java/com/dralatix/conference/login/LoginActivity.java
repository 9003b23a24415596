/*
 * Collects a username and password, authenticates them through the JSON-RPC service, and returns
 * RESULT_OK or RESULT_CANCELED to the caller with the intent it was started with. setupActivity
 * runs on every resume: if User already reports a logged-in state, it jumps to ApplicationStart
 * and finishes; otherwise it wires the login, forgot-password and cancel buttons. A successful
 * result stores the first Attendee as the current user, while a failure replaces the progress
 * dialog with the failure dialog. The ProgressDialog built in onCreateDialog is kept in the dialog
 * field so the success path can dismiss it.
 */
package com.dralatix.conference.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class LoginActivity extends QMActivity implements WebServiceCallback {
	
	public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;
	public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";
	
	private static final int DIALOG_INVALID_LOGIN_FORM = 4;
	private static final int DIALOG_LOGIN_PROGRESS = 5;
	private static final int DIALOG_LOGIN_FAIL = 6;
	
	private Intent originalIntent;
	ProgressDialog dialog = null;
	
	private Button mLoginButton;
	private Button mForgetPasswordButton;
	private Button mCancelButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		Globals.showDebugMessage(this, "login onCreate");
		
		// Kept so that the result set on success or cancel carries the intent the caller sent.
		originalIntent = getIntent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning from the forgot-password screen re-checks the
		// login state and rebinds the buttons.
		setupActivity();
	}
	
	@Override
	public void webServiceCallback(int transactionId, String content,
			Object generic) {
	}
	
	@Override
	public void webServiceFail(Exception ex, Object generic) {
		runOnUiThread(new Runnable() {
	           public void run() {
	        	   dismissDialog(DIALOG_LOGIN_PROGRESS);
	        	   showDialog(DIALOG_LOGIN_FAIL);
	           }
	       });		
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves exactly like the cancel button, including the result it sets and the
		// possible moveTaskToBack.
		mCancelButton.performClick();
	}
	
	@Override
	public void webServiceCallback(int transactionId, ArrayList<?> attendeeList) {
		
		// Only the first element is used, and it must be an Attendee. An empty list changes
		// nothing here.
		if (attendeeList.size() > 0) {
			Attendee mUserObject = (Attendee)attendeeList.get(0);
			// The user and the login flag are set on the calling thread. Only the dialog
			// dismissal, the result and finish are posted to the UI thread.
			User.setUser(mUserObject);
			User.setUserLoggedIn(true);
			runOnUiThread(new Runnable() {
	           public void run() {
	        	   dialog.dismiss();
	        	   setResult(RESULT_OK, originalIntent);
	        	   finish();
	           }
	       });
		}
	}
	
	/**
	 * Handled the same way as the list callback; the schedule list is not read.
	 */
	public void webServiceCallbackWithMySchedule(int transactionId,
			ArrayList<?> attendeeList, ArrayList<?> mySheduleList) {
		if (attendeeList.size() > 0) {
			Attendee mUserObject = (Attendee)attendeeList.get(0);
			User.setUser(mUserObject);
			User.setUserLoggedIn(true);
			runOnUiThread(new Runnable() {
	           public void run() {
	        	   dialog.dismiss();
	        	   setResult(RESULT_OK, originalIntent);
	        	   finish();
	           }
	       });
		}
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		findViewById(R.id.leftBarButton).setVisibility(View.INVISIBLE);

		// A logged-in user skips this screen: ApplicationStart is started and this activity
		// finishes without binding any buttons.
		boolean useMyScheduleExchange = User.getUserLoggedIn();
		
		if(useMyScheduleExchange)
		{
			Intent myIntent = new Intent(this, ApplicationStart.class);
			startActivity(myIntent);
			this.finish();
		}
		else
		{
			mLoginButton = (Button) findViewById(R.id.loginLoginButton);
			mLoginButton.setOnClickListener(new OnLoginListener());
			mForgetPasswordButton = (Button) findViewById(R.id.loginForgetPasswordButton);
			mForgetPasswordButton.setOnClickListener(new OnForgetPasswordListener());
			mCancelButton = (Button) findViewById(R.id.cancelLoginButton);
			mCancelButton.setOnClickListener(new OnCancelLoginListener());
		}
	}
	
	@Override
	protected void bindContents() {
		
	}

    @Override
    protected void styleViews() {
    }

    private class OnLoginListener implements View.OnClickListener {
		
		public void onClick(View v) {
			
			EditText usernameEditText 	= (EditText) LoginActivity.this.findViewById(R.id.loginUsername);
			EditText passwordEditText 	= (EditText) LoginActivity.this.findViewById(R.id.loginPassword);
			
			// If either field is empty, DIALOG_INVALID_LOGIN_FORM is shown. When offline, a
			// centred toast is shown and no request is made.
			if ((passwordEditText.length() == 0) || (usernameEditText.length() == 0)) {
				showDialog(DIALOG_INVALID_LOGIN_FORM);
			} else {
				if (Globals.isOnline(LoginActivity.this)){
					// The first showDialog for this id calls onCreateDialog, which stores the
					// ProgressDialog in the dialog field used by the success callback.
					showDialog(DIALOG_LOGIN_PROGRESS); 
			        
			        JSONRPCWebService ws = new JSONRPCWebService(LoginActivity.this, "");
			        ws.authenticate(usernameEditText.getText().toString(), passwordEditText.getText().toString(), "", 1);
				}else{
					Toast t = Toast.makeText(LoginActivity.this, getResources().getString(R.string.missing_required_internet_prefix)+" login.", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();	
				}
			}
		}
	}
	
	private class OnForgetPasswordListener implements View.OnClickListener {
		public void onClick(View v) {
			// Opens the forgot-password screen through the base class with an empty bundle.
			launchDetailsActivity(new Bundle(), "ForgetPasswordDetails");
		}
	}
	
	private class OnCancelLoginListener implements View.OnClickListener {
		public void onClick(View v) {
			// Cancel clears the logged-in flag before returning RESULT_CANCELED.
			User.setUserLoggedIn(false);
			setResult(RESULT_CANCELED, originalIntent);
			LoginActivity.this.finish();
			
			// When Globals.REQUIRE_LOGIN is set, moveTaskToBack(true) also sends the whole task to
			// the background.
			if(Globals.REQUIRE_LOGIN){
				moveTaskToBack(true);
			}
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
    	switch (id) {
	        case DIALOG_INVALID_LOGIN_FORM:
	        	result = new AlertDialog.Builder(this)
	               .setMessage("Please fill in all required fields.")                  
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
	                             //close the dialog
	                       }
	               })
	               .create();
	        	break;
	        case DIALOG_LOGIN_FAIL:
	        	result = new AlertDialog.Builder(this)
	        		.setTitle("Login Failed")
	            	.setMessage("Invalid Username/Password. Please ensure you have entered the correct credentials before trying to login again.")                  
	                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int whichButton) {
	                		//close the dialog
	                	}
	                })
	                .create();
	        	break;
	        case DIALOG_LOGIN_PROGRESS:
	        	dialog = new ProgressDialog(this);
	        	dialog.setMessage("Authenticating...");
	        	dialog.setIndeterminate(true);
	        	result = dialog;
	        	break;
	        	
	    	default:
	    		result = super.onCreateDialog(id); // don't know what this dialog is, so pass it up
    	}
    	return result;
    }
    
	protected void launchSearchView() {
	}

	@Override
	public void setRightMiddleBarButton(Context context, String optionalTitle) {
		// do nothing
	}

	@Override
	public void setCenterMiddleBarButton(Context context,
			String optionalTitle) {
		// do nothing
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String optionalTitle) {
		// do nothing
	}
	
}
