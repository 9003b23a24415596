/*
 * Keeps one process-wide Twitter session in static fields and provides the dialogs that open and
 * close it. The login dialog copies the typed username and password into userName and password,
 * checks them through the account manager, and on success can go straight to the tweet-compose
 * screen with a hashtag and message. Other code reads the session through the getters and
 * isUserLoggedIn, and post sends a tweet only while a username is held. The logout dialog clears
 * all three fields.
 */
package com.dralatix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.Globals;
import com.twitterapime.io.HttpRequest;
import com.twitterapime.rest.Credential;
import com.twitterapime.rest.TweetER;
import com.twitterapime.rest.UserAccountManager;
import com.twitterapime.search.LimitExceededException;
import com.twitterapime.search.Tweet;
import com.twitterapime.xauth.XAuthSigner;

import java.io.IOException;

public class TwitterUtility {

	/**
	 * Account manager built from the most recently checked credentials. It is reassigned before
	 * each check, even when that check fails. post sends through it, and logout sets it to null.
	 */
	private static UserAccountManager twitterUser;
	private static String userName = null;
	private static String password = null;
	/**
	 * Screen identifiers. TWITTER_POST_VIEW is the request code used when the compose screen is
	 * launched.
	 */
	public static final int TWITTER_LOGIN_VIEW = 0;
	public static final int TWITTER_SETTINGS_VIEW = 1;
	public static final int TWITTER_POST_VIEW = 2;
	public static final int TWITTER_HASHTAGS_VIEW = 3;

	/**
	 * Shows a dialog that asks for a username and password. previousUserName fills the username
	 * box, and hashTag and tweetMessage are passed on to every retry, so a failed attempt does not
	 * lose the pending tweet. When composeTweetAfterLogin is set, a successful login opens the
	 * compose screen.
	 */
	public static void showLoginDialog(final Activity originalActivity, final boolean composeTweetAfterLogin,
			final String previousUserName, final String hashTag, final String tweetMessage) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(originalActivity);
		builder.setTitle(R.string.twitterLoginTitle);
		final View content = originalActivity.getLayoutInflater().inflate(R.layout.twitter_login_dialog_view, (ViewGroup) originalActivity.findViewById(R.id.loginLayout));
		builder.setView(content);

		builder.setPositiveButton(R.string.loginLoginButton, new DialogInterface.OnClickListener() {

			/**
			 * Verify the entered credentials and, on failure, show the login dialog again.
			 */
			public void onClick(DialogInterface dialog, int which) {

				Dialog source = (Dialog)dialog;
				EditText usernameField = (EditText) source.findViewById(R.id.twitterUsername);
				EditText passwordField = (EditText) source.findViewById(R.id.twitterPwd);
				final ProgressBar loginProgressBar = (ProgressBar) source.findViewById(R.id.login_progress);

				final String tempUsername = usernameField.getText().toString();
				// The values are written to the static fields before validation because the
				// private verifier reads its credentials from them.
				userName = tempUsername;
				password = passwordField.getText().toString();

				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {

					loginProgressBar.setVisibility(View.GONE);

					// The network check runs inside the click handler, so the dialog is dismissed
					// only after the check returns.
					boolean loginSuccess = verifyTwitterCredentials();

					dialog.dismiss();
					if (loginSuccess) {
						if (composeTweetAfterLogin) {
							startPostTweetActivity(originalActivity, hashTag, tweetMessage);
						}
					}
					else {
						// After a failed check the session state is cleared, so isUserLoggedIn
						// stays false. The dialog then reopens with the typed name kept. For
						// example, "abc" with a wrong password reopens showing "abc" and an empty
						// password box.
						passwordField.setText("");
						userName = null;
						password = null;
						Toast t = Toast.makeText(originalActivity, "Invalid username/password", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 200);
						t.show();
						showLoginDialog(originalActivity, composeTweetAfterLogin, tempUsername, hashTag, tweetMessage);
					}
				} else {
					Toast t = Toast.makeText(originalActivity.getApplicationContext(), "Please enter a username and password", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 200);
					t.show();
					userName = null;
					password = null;
					// If either box is empty, the dialog reopens with whatever username was typed,
					// so a name entered without a password is kept.
					showLoginDialog(originalActivity, composeTweetAfterLogin, tempUsername, hashTag, tweetMessage);
				}
			}
		});
		builder.setNegativeButton(R.string.loginCancelButton, new DialogInterface.OnClickListener() {

			/**
			 * close dialog.
			 */
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// A null or empty previous name leaves the username box blank.
		final EditText usernameField = (EditText) content.findViewById(R.id.twitterUsername);
		if (!TextUtils.isEmpty(previousUserName)) {
			usernameField.setText(previousUserName);
		}

		AlertDialog loginDialog = builder.create();
		loginDialog.show();
	}

	/**
	 * Puts the hashtag under the shared bundle key and the text under "tweet_msg", then starts the
	 * "TwitterPostDetails" screen for a result with request code TWITTER_POST_VIEW.
	 */
	public static void startPostTweetActivity(Context context, String hashTag, String tweetText) {
		Bundle bundle = new Bundle();
		bundle.putString(QMBundleKeys.TWITTER_HASH_TAG, hashTag);
		bundle.putString("tweet_msg", tweetText);
		QMCommon.launchDetailsActivityForResult(context, bundle, "TwitterPostDetails", TWITTER_POST_VIEW);
	}

	/**
	 * Saves the credentials into the static session only when the check succeeds. Any exception,
	 * or a failed check, returns false and leaves the earlier userName and password as they were,
	 * although twitterUser has already been replaced.
	 */
	public static boolean verifyTwitterCredentials(String username, String pwd) {
		HttpRequest request = new HttpRequest("TWITTER_API_URL_SERVICE_ACCOUNT_VERIFY_CREDENTIALS");
		String twitterConsumerKey = Globals.TWITTER_CON_KEY;
		String twitterConsumerSecret = Globals.TWITTER_CON_SECRET;
		XAuthSigner xAuth = new XAuthSigner(twitterConsumerKey, twitterConsumerSecret);
		xAuth.signForAccessToken(request, username, pwd);

		Credential c = new Credential(username, pwd, twitterConsumerKey, twitterConsumerSecret);
		UserAccountManager.getInstance(c);
		twitterUser = UserAccountManager.getInstance(c);
		try {
			if (twitterUser.verifyCredential()) {
				userName = username;
				password = pwd;
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LimitExceededException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses the userName and password fields, so the caller must set them first. It never changes
	 * those fields; on failure the login handler clears them.
	 */
	private static boolean verifyTwitterCredentials() {
		HttpRequest request = new HttpRequest("TWITTER_API_URL_SERVICE_ACCOUNT_VERIFY_CREDENTIALS");
		String twitterConsumerKey = Globals.TWITTER_CON_KEY;
		String twitterConsumerSecret = Globals.TWITTER_CON_SECRET;
		XAuthSigner xAuth = new XAuthSigner(twitterConsumerKey, twitterConsumerSecret);
		xAuth.signForAccessToken(request, userName, password);

		Credential c = new Credential(userName, password, twitterConsumerKey, twitterConsumerSecret);
		UserAccountManager.getInstance(c);
		twitterUser = UserAccountManager.getInstance(c);
		try {
			if (twitterUser.verifyCredential()) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LimitExceededException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reuses the login layout as a confirmation dialog: the current username is shown and cannot
	 * be focused, and the password box and progress bar are hidden.
	 */
	public static void showLogoutDialog(final Activity originalActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(originalActivity);
		builder.setTitle(R.string.twitterLogoutTitle);

		final View content = originalActivity.getLayoutInflater().inflate(R.layout.twitter_login_dialog_view, (ViewGroup) originalActivity.findViewById(R.id.loginLayout));
		builder.setView(content);

		final EditText usernameField = (EditText) content.findViewById(R.id.twitterUsername);
		final EditText passwordField = (EditText) content.findViewById(R.id.twitterPwd);
		final ProgressBar loginProrgressBar = (ProgressBar) content.findViewById(R.id.login_progress);

		usernameField.setText(userName);
		usernameField.setFocusable(false);
		passwordField.setVisibility(View.GONE);
		loginProrgressBar.setVisibility(View.GONE);

		builder.setPositiveButton(R.string.loginLogoutButton, new DialogInterface.OnClickListener() {
			/**
			 * Log the user out.
			 */
			public void onClick(DialogInterface dialog, int which) {
				// Clearing userName is what makes isUserLoggedIn return false.
				userName = null;
				password = null;
				twitterUser = null;
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.loginCancelButton, new DialogInterface.OnClickListener() {
			/**
			 * close dialog.
			 */
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog loginDialog = builder.create();
		loginDialog.show();
	}

	/**
	 * Does nothing when no user is logged in. Network and rate-limit errors are printed and not
	 * passed on, so the caller cannot tell whether the tweet was sent.
	 */
	public static void post(String post) {
		if (isUserLoggedIn()) {
			Tweet t = new Tweet(post);
			TweetER ter = TweetER.getInstance(twitterUser);
			try {
				ter.post(t);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (LimitExceededException e) {
				e.printStackTrace();
			}
		}
	}

	public static UserAccountManager getCurrentTwitterUser() {
		return twitterUser;
	}
	public static String getCurrentUserName() {
		return userName;
	}
	/**
	 * Returns whatever password the session holds, which is null after logout or after a failed
	 * dialog login.
	 */
	public static String getCurrentPassword() {
		return password;
	}

	/**
	 * Login state depends only on userName being non-empty. twitterUser is not checked.
	 */
	public static boolean isUserLoggedIn() {
		return !TextUtils.isEmpty(userName);
	}
}
