/*
 * Lets a user request a password reset by email. The send button checks the address against a
 * pattern and checks connectivity, shows a progress dialog held in the dialog field, and calls
 * forgetPassword on the JSON-RPC service with this activity as the callback. The callback methods
 * dismiss that progress dialog and show either the success dialog, whose OK finishes the screen,
 * or the failure dialog. Dialogs are built on demand by id through onCreateDialog.
 */
package com.dralatix.conference.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends QMActivity implements WebServiceCallback {
	
	private TextView forgetPasswordMessage;
	
	/**
	 * These are managed dialog ids for showDialog. onCreateDialog builds each dialog the first
	 * time it is shown, and the activity reuses it afterwards.
	 */
	private final static int DIALOG_ENTER_EMAIL_ADDRESS = 333;
	private final static int DIALOG_RESET_FAIL = 334;
	private final static int DIALOG_RESET_SUCCESS = 335;
	
	/**
	 * Set in the send click just before the request starts and dismissed by the callbacks, so a
	 * callback is expected only after a send that reached the online branch.
	 */
	private ProgressDialog dialog = null;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// setupActivity must run before styleViews, because styling colours the message TextView
		// that setupActivity looks up.
		setupActivity();
		styleViews();
		bindContents();
		setTitle("Forgot Password");

		Button loginButton = (Button) findViewById(R.id.forgetPasswordSendButton);
		loginButton.setOnClickListener(new OnForgetPasswordListener());
		Button forgetPassword = (Button) findViewById(R.id.forgetPasswordCancelButton);
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		// The left bar button is hidden on this screen; the cancel button finishes it instead.
		findViewById(R.id.leftBarButton).setVisibility(View.INVISIBLE);
		forgetPasswordMessage = (TextView)findViewById(R.id.textView1);
	}
	
	@Override
	protected void bindContents() {
		//Not used yet	
	}

    @Override
    protected void styleViews() {
    	TextUtility.setTextColor(forgetPasswordMessage, QMDefaultStyleSheet.getForgetPasswordMessageTextColor());
    }
    
	
	private class OnForgetPasswordListener implements View.OnClickListener {
		
		public void onClick(View v) {
			EditText usernameEditText = (EditText)findViewById(R.id.forgetPasswordUsername);
			// An invalid address, including empty input, only shows DIALOG_ENTER_EMAIL_ADDRESS.
			// When offline, a toast is shown and no request is sent.
			if(isEmailValid(usernameEditText.getText().toString())){
				if (Globals.isOnline(ForgetPasswordActivity.this)){
					dialog = ProgressDialog.show(ForgetPasswordActivity.this, "", "Sending request...", true);
			        
			        JSONRPCWebService ws = new JSONRPCWebService(ForgetPasswordActivity.this, "");
			        ws.forgetPassword(getString(R.string.ApplicationKey), 
									  usernameEditText.getText().toString());
				}else{
					ActivityUtility.showShortToastMessage(ForgetPasswordActivity.this, getResources().getString(R.string.missing_required_internet_prefix)+" send a request");
				}
			}
			else{
				showDialog(DIALOG_ENTER_EMAIL_ADDRESS);
			}
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
	        case DIALOG_ENTER_EMAIL_ADDRESS:
	        	result = new AlertDialog.Builder(this)
	               .setMessage("Please enter an email address.")                  
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
	                             //close the dialog
	                       }
	               })
	               .create();
	        	break;
	        case DIALOG_RESET_FAIL:
	        	result = new AlertDialog.Builder(this)
	               .setMessage("Invalid email address, please try again")                  
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
	                             //close the dialog
	                       }
	               })
	               .create();
	        	break;
	        case DIALOG_RESET_SUCCESS:
	        	result = new AlertDialog.Builder(this)
	               .setMessage("Your password has been sent to the email provided.")                  
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
	                    	   finish();
	                       }
	               })
	               .create();
	        	break;
	        default:
	        	result = super.onCreateDialog(id); // don't know what this dialog is, so pass it up
        }
        return result;
    }	
    
	public static boolean isEmailValid(String email) {
		boolean isValid = false;
	
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;
	
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void webServiceCallback(int transactionId, String content,
			Object generic) {
		// parseBoolean yields true only for "true" in any letter case, and false for null or any
		// other text. Success therefore needs transaction 200 together with that body; every other
		// combination shows the failure dialog.
		boolean result = Boolean.parseBoolean(content);
		if (transactionId == 200 && result == true){
			// The dialog work is posted with runOnUiThread so it runs on the UI thread, whichever
			// thread delivers the callback.
			runOnUiThread(new Runnable() {
			               
				@Override
				public void run() {
                    dialog.dismiss();
					showDialog(DIALOG_RESET_SUCCESS);
				}
			});		
		} else {
			runOnUiThread(new Runnable() {
                @Override
	           public void run() {
                   dialog.dismiss();
                   showDialog(DIALOG_RESET_FAIL);
                }
            });     
		}
		
	}

	@Override
	public void webServiceCallback(int trasactionId, ArrayList<?> resultList) {
		
	}

	@Override
	public void webServiceFail(Exception ex, Object generic) {
		// A request failure is shown with the same dialog as a rejected address.
		runOnUiThread(new Runnable() {
            @Override
           public void run() {
        	   dialog.dismiss();
               showDialog(DIALOG_RESET_FAIL);
            }
        });		
	}
	
	protected void launchSearchView() {

	}
	
	@Override
	public void setRightMiddleBarButton(Context context, String optionalTitle) {
		
	}
	
	@Override
	public void setCenterMiddleBarButton(Context context, String optionalTitle) {
		
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String optionalTitle) {
		
	}
}
