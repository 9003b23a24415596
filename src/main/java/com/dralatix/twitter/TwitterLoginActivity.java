/*
 * Lets the user sign in to Twitter or sign out, and hands the outcome back to the calling activity
 * as a result intent. onCreate reads the launch extras. If the login flag is set, the screen shows
 * the stored username read-only, and its button clears the shared user on TwitterFeedActivity and
 * returns empty credentials. Otherwise the button checks the input, shows a progress dialog and
 * starts a background task. That task verifies the credentials over the network, publishes the
 * verified account to TwitterFeedActivity, and then either returns the credentials or clears the
 * password and shows an error.
 */
package com.dralatix.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.twitterapime.io.HttpRequest;
import com.twitterapime.rest.Credential;
import com.twitterapime.rest.UserAccountManager;
import com.twitterapime.search.LimitExceededException;
import com.twitterapime.xauth.XAuthSigner;

import java.io.IOException;

public class TwitterLoginActivity extends Activity{

	private EditText usernameEditText;
	private EditText pwdEditText;
	/**
	 * Created by the login click handler just before the task starts and dismissed by that task's
	 * onPostExecute; it stays null until the first login attempt.
	 */
	private ProgressDialog loginProgressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login_view);
		setTitle("Twitter Login");
		Bundle extra = this.getIntent().getExtras();
		boolean login = extra.getBoolean(QMBundleKeys.TWITTER_LOGIN_IS_LOGIN);
		// Defaults to true when the extra is absent; it is only passed through into the result of
		// a successful login.
		final boolean composeAfterLogin = extra.getBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, true);
		final Button btn = ((Button)findViewById(R.id.twitterLoginSave));
		usernameEditText = ((EditText)findViewById(R.id.twitterUsername));
		pwdEditText = ((EditText)findViewById(R.id.twitterPwd));

		// populate values
		if(login){
			usernameEditText.setText(extra.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME));
			// Keeps the username from being edited while the user is logged in.
			usernameEditText.setFocusable(false);
			// INVISIBLE rather than GONE keeps the space of the hidden password row in the layout.
			pwdEditText.setVisibility(View.INVISIBLE);
			TextView passwordText = (TextView) findViewById(R.id.passwordText);
			passwordText.setVisibility(View.INVISIBLE);
			
			btn.setText("Log out");
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TwitterFeedActivity.setTwitterUser(null);
					Bundle bundle = new Bundle();
					// Empty strings are returned instead of omitting the keys, so the caller gets
					// the same username and password keys as after a login.
					bundle.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, "");
					bundle.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, "");
					
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			});
		} else {
			btn.setOnClickListener(getLoginButtonOnClickListener(this, composeAfterLogin));
		}
		
	}
	
	private View.OnClickListener getLoginButtonOnClickListener(final Context activityContext, final boolean composeAfterLogin) {
		return new View.OnClickListener() {
	    	public void onClick(View v) {
	    		String un = usernameEditText.getText().toString();
	    		String pw = pwdEditText.getText().toString();
	    		// Only an empty username is rejected here; an empty password is still sent to the
	    		// background check.
	    		if(un.equals("")){
	    			Toast t = Toast.makeText(TwitterLoginActivity.this, "Please enter a username", Toast.LENGTH_SHORT);
        	        t.setGravity(Gravity.CENTER, 0, 0);
        	        t.show();
	    		} else {
					// The dialog is indeterminate and is shown before execute, so it already
					// exists when onPostExecute dismisses it.
					loginProgressDialog = ProgressDialog.show(TwitterLoginActivity.this, "Login", "Performing login...", true);
					TwitterLoginAsynTask loginAsynTask = new TwitterLoginAsynTask(activityContext, un, pw, composeAfterLogin);
					loginAsynTask.execute();
	    		}
	    	}
	    };
	}
	
	/**
	 * Produces RESULT_LOGIN_SUCCESS or RESULT_LOGIN_FAIL. The network check runs off the main
	 * thread, and the result is handled on the main thread, where views can be touched and the
	 * activity finished.
	 */
	private class TwitterLoginAsynTask extends AsyncTask<Void, Void, Integer> {
		public static final int RESULT_LOGIN_SUCCESS = 1;
		public static final int RESULT_LOGIN_FAIL = 0;
		
		private Context activityContext;
		private String userName;
		private String password;
		private boolean composeAfterLogin = false;
		
		public TwitterLoginAsynTask(Context activityContext, String userName, String password, boolean composeAfterLogin) {
			this.activityContext = activityContext;
			this.userName = userName;
			this.password = password;
			this.composeAfterLogin = composeAfterLogin;
		}
		
		protected Integer doInBackground(Void... paramArgs) {
			return verifyTwitterCredentials();
        }
		
		protected void onProgressUpdate(Integer... progress) {
			
        }
		
		protected void onPostExecute(Integer result) {
			loginProgressDialog.dismiss();
			if(result == RESULT_LOGIN_SUCCESS){
				Bundle bundle = new Bundle();
				bundle.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, userName);
				bundle.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, password);
				bundle.putBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, composeAfterLogin);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK,intent);
				finish();
			} else {
				// Only the password is cleared on failure, so the username stays filled in for a
				// retry.
				pwdEditText.setText("");
				Toast t = Toast.makeText(activityContext, "Invalid username/password", Toast.LENGTH_SHORT);
    	        t.setGravity(Gravity.CENTER, 0, 0);
    	        t.show();
			}
        }
		
		/**
		 * Builds a Credential from the entered username and password plus the consumer key and
		 * secret in Globals, then asks UserAccountManager to verify it. A false answer or any
		 * exception, which is printed, gives RESULT_LOGIN_FAIL.
		 */
		private int verifyTwitterCredentials() {
	        
	        HttpRequest request = new HttpRequest("TWITTER_API_URL_SERVICE_ACCOUNT_VERIFY_CREDENTIALS");

	        // create credential
	        String twitterConsumerKey = Globals.TWITTER_CON_KEY;
	        String twitterConsumerSecret = Globals.TWITTER_CON_SECRET;
	        Credential c = new Credential(
	        		userName, 
	        		password, 
	        		twitterConsumerKey, 
	        		twitterConsumerSecret); 

	        // create xAuth signer
	        XAuthSigner xAuth = new XAuthSigner(twitterConsumerKey, twitterConsumerSecret);

	        // verify credentials
	        xAuth.signForAccessToken(request, userName, password);
	        UserAccountManager twitterUser = UserAccountManager.getInstance(c);
			try {
				if(twitterUser.verifyCredential()){
					// The verified account is stored statically on TwitterFeedActivity before
					// returning, so it is already set when onPostExecute finishes the activity.
					TwitterFeedActivity.setTwitterUser(twitterUser);
					return RESULT_LOGIN_SUCCESS;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (LimitExceededException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			return RESULT_LOGIN_FAIL;
	    }
    }
}
