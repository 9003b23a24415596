/*
 * A login dialog that checks credentials with an HTTP GET and can send a password request by HTTP
 * POST, each in its own AsyncTask. The login button fills the format placeholders of
 * Globals.LOGIN_URL plus LOGIN_URL_PARAMS with the URL-encoded username and password. LoginCheck
 * fetches that URL off the UI thread, and a non-null response dismisses the dialog and passes the
 * body, with the class given to the constructor, to the LoginListener. The dialog title serves as
 * the status line for validation messages and results.
 */
package com.dralatix.conference.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginDialog extends Dialog {
	private LoginListener loginListener;
	private Context context;
	/**
	 * Handed back unchanged to loginSucceeded.
	 */
	private Class<?> className;
	
	protected LoginDialog(Context context, LoginListener loginListener, Class<?> theClass) {
		super(context);
		this.loginListener = loginListener;
		this.context = context;
		className = theClass;
	}

	/** Called when the dialog is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		setTitle("Please login");
		
		Button loginButton = (Button)findViewById(R.id.loginLoginButton);
		loginButton.setOnClickListener(new OnLoginListener());
		Button cancelButton = (Button) findViewById(R.id.loginCancelButton);
		cancelButton.setOnClickListener(new CancelListener());
		Button forgetPassword = (Button) findViewById(R.id.loginForgetPasswordButton);
		forgetPassword.setOnClickListener(new OnForgetPasswordListener());
	}	
	
	private class OnLoginListener implements View.OnClickListener {
		public void onClick(View v) {
			EditText usernameEditText = (EditText)findViewById(R.id.loginUsername);
			EditText passwordEditText = (EditText)findViewById(R.id.loginPassword);
			
			if ((passwordEditText.length() == 0) || (usernameEditText.length() == 0)) {
				setTitle("Please fill in all required fields.");
			} else {
				String loginURL = Globals.LOGIN_URL + Globals.LOGIN_URL_PARAMS;
				
				// fill in our parameters
				try {
					// URLEncoder turns spaces into '+' and reserved characters into escapes; for
					// example, the username "a b&c" becomes "a+b%26c". The encoded username fills
					// the first placeholder and the encoded password the second.
					loginURL = String.format(loginURL,
							URLEncoder.encode(usernameEditText.getText().toString(), "UTF-8"),
							URLEncoder.encode(passwordEditText.getText().toString(), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					Log.e("LoginCheck", "Exception in encoding url", ex);
					return;
				}
				
				LoginCheck loginCheck = new LoginCheck(context);
				loginCheck.execute(loginURL, null);
			}
		}
	}
	
	private class OnForgetPasswordListener implements View.OnClickListener {
		public void onClick(View v) {
			EditText usernameEditText = (EditText)findViewById(R.id.loginUsername);
			if (usernameEditText.length() == 0) {
				setTitle("Please enter your username.");
			} else {
				String forgetPasswordURL = "";
				
				ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest(context);
				forgetPasswordRequest.execute(forgetPasswordURL, usernameEditText.getText().toString(), null);
			}
		}
	}
	
	private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			LoginDialog.this.dismiss();
		}
	}
	
	public class LoginCheck extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		private Context ctx;
		
		private HttpClient client = null;
		
		public LoginCheck(Context context) {
			ctx = context;
			client = new DefaultHttpClient();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Only the first parameter is read; the null the caller passes second is ignored.
			String url = params[0];
			HttpGet httpGet = new HttpGet(url);
			String response = null;

			try {

				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body for status codes below 300 and throws
				// otherwise. The catch below then leaves response null, which onPostExecute
				// reports as an invalid username or password.
				response = client.execute(httpGet, responseHandler);
			    Log.i("LoginCheck", response);
			}
			catch (Throwable t) {
			    Log.e("LoginCheck", "Exception in sending request to web service", t);
			}

			return response;

		}
		
		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before doInBackground, and the dialog is dismissed in
			// onPostExecute whatever the result.
			progressDialog = ProgressDialog.show(ctx, null, "Sending...", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Log.i("LOGGER", "...Done");
			// Any non-null body counts as success, including an empty one; its content is not
			// inspected here.
			if (result == null) {
				setTitle("Invalid username or password.");
			} else {
				setTitle("Login succeeded.");
				LoginDialog.this.dismiss();
				loginListener.loginSucceeded(result, className);
			}
		}
	}
	
	public class ForgetPasswordRequest extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;
		private Context ctx;
		
		private HttpClient client = null;
		
		public ForgetPasswordRequest(Context context) {
			ctx = context;
			client = new DefaultHttpClient();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String username = params[1];
			HttpPost httpPost = new HttpPost(url);
			
			String applicationID = context.getString(R.string.ApplicationKey);
			// The body is the application key and the username on separate lines, followed by a
			// blank line. For key K and username u, it is K, a newline, u, and two newlines.
			String messageBody = String.format("%s\n%s\n\n", applicationID, username);
			
			String response = null;
			
			try {
				// Encoding errors and any other failure are logged and leave response null, which
				// onPostExecute shows as "Error.".
				httpPost.setEntity(new StringEntity(messageBody));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				response = client.execute(httpPost, responseHandler);
				Log.i("LoginCheck", response);
			}
			catch (UnsupportedEncodingException ex) {
				Log.e("Forget Password", "Exception in encoding url", ex);
			}
			catch (Throwable t) {
				Log.e("Forget Password", "Exception in sending request to web service", t);
			}
			
			return response;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ctx, null, "Sending...", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Log.i("Forget Password", "...Done");
			if (result == null) {
				setTitle("Error.");
			} else {
				setTitle("Request sent.");
			}
		}
	}
	
	/**
	 * Implemented by whoever creates the dialog, to receive the raw response body and the class
	 * passed to the constructor.
	 */
	public interface LoginListener {
		public void loginSucceeded(String responseData, Class<?> theClass);
	}
}
