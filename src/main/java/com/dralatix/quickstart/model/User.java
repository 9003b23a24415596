/*
 * Keeps the signed-in user's identity, auth token and flags as key/value entries in the shared
 * Globals.settings preferences. It also reads and writes the user's contact opt-in values on the
 * Attendee record found by the stored attendee id. Each setter opens its own editor and commits
 * one key, so multi-field updates such as setUser or logout are a series of separate writes. The
 * opt-in methods rely on getUserAttendeeId, so an id must already be stored for them to reach the
 * right Attendee. Globals.settings must be set up before any method here is called.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.quickstart.configuration.Globals;

public class User {
	
	/**
	 * Preference keys; renaming one leaves values already saved under the old key unreachable.
	 */
	private static final String k_USER_NAME = "user_name";
	private static final String k_USER_EMAIL = "user_email";
	private static final String k_ATTENDEE_ID = "user_attendeeId";
	private static final String k_AUTHENTICATION_TOKEN = "token";
	private static final String k_LOGGED_IN = "loggedIn";
	private static final String k_PHOTO_UPLOAD_DISCLAIMER = "photoDisclaimer";
	
	/**
	 * Blanks the identity and token and clears the logged-in flag. The photo disclaimer flag is
	 * left as it was, and the context argument is not read.
	 */
	public static void logout(Context context) {
		setUserAttendeeId("");
		setUserEmail("");
		setUserLoggedIn(false);
		setUserName("");
		setUserAuthenticationToken("");
	}
	
	/**
	 * Copies the id, full name and email from the Attendee, but leaves the token and the logged-in
	 * flag to separate calls.
	 */
	public static void setUser(Attendee user){
		setUserAttendeeId(user.getString("attendeeId"));
		setUserName(user.getFullName());
		setUserEmail(user.getString("email"));
	}
	
	public static String getUserAuthenticationToken() {
		return Globals.settings.getString(k_AUTHENTICATION_TOKEN, "");
	}

	/**
	 * commit writes the change to storage synchronously before returning.
	 */
	public static void setUserAuthenticationToken(String authenticationToken) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putString(k_AUTHENTICATION_TOKEN, authenticationToken);
		settingsEditor.commit();
	}
	
	public static String getUserAttendeeId() {
		return Globals.settings.getString(k_ATTENDEE_ID, "");
	}

	/**
	 * The id and token getters default to an empty string, but name and email return null when
	 * nothing was ever stored.
	 */
	public static String getUserName() {
		return Globals.settings.getString(k_USER_NAME, null);
	}

	public static String getUserEmail() {
		return Globals.settings.getString(k_USER_EMAIL, null);
	}

	public static boolean getUserLoggedIn() {
		return Globals.settings.getBoolean(k_LOGGED_IN, false);
	}
	
	public static void setUserEmail(String useremail) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putString(k_USER_EMAIL, useremail);
		settingsEditor.commit();
	}

	public static boolean getUserPhotoUploadDisclaimer() {
		return Globals.settings.getBoolean(k_PHOTO_UPLOAD_DISCLAIMER, false);
	}
	
	public static void setUserPhotoUploadDisclaimer(boolean disclaimer) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putBoolean(k_PHOTO_UPLOAD_DISCLAIMER, disclaimer);
		settingsEditor.commit();
	}
	
	public static void setUserName(String username) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putString(k_USER_NAME, username);
		settingsEditor.commit();
	}
	
	
	public static void setUserAttendeeId(String attendeeId) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putString(k_ATTENDEE_ID, attendeeId);
		settingsEditor.commit();
	}


	public static void setUserLoggedIn(boolean isLogin) {
		SharedPreferences.Editor settingsEditor = Globals.settings.edit();
		settingsEditor.putBoolean(k_LOGGED_IN, isLogin);
		settingsEditor.commit();
	}
	
	/**
	 * Builds a new Attendee from the stored attendee id on each call and reads allowEmail as an
	 * int. The message and phone getters follow the same pattern with their own columns.
	 */
	public static int getUserEmailSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		int setting;

		try {
			setting = attendee.getInt("allowEmail");
		} catch(NullPointerException e) {
			// if setting isn't found for user, default to opt-out
			// OPT-OUT = 0
			// OPT-IN = 1
			setting = 0;
		}
		return setting;
	}

	public static int getUserMessageSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		int setting;

		try {
			setting = attendee.getInt("allowMessage");
		} catch(NullPointerException e) {
			// if setting isn't found for user, default to opt-out
			// OPT-OUT = 0
			// OPT-IN = 1
			setting = 0;
		}
		return setting;
	}

	public static int getUserPhoneSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		int setting;

		try {
			setting = attendee.getInt("allowPhone");
		} catch(NullPointerException e) {
			// if setting isn't found for user, default to opt-out
			// OPT-OUT = 0
			// OPT-IN = 1
			setting = 0;
		}
		return setting;
	}

	/**
	 * Stores the int as its decimal string, so 1 becomes "1", then saves. Any exception from save
	 * is printed and swallowed, so callers get no failure signal.
	 */
	public static void setUserEmailSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		attendee.setValue("allowEmail", Integer.toString(_setting));
		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserMessageSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		attendee.setValue("allowMessage", Integer.toString(_setting));
		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setUserPhoneSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		attendee.setValue("allowPhone", Integer.toString(_setting));
		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setting uses its own Attendee instance and its own save, in the order message, email,
	 * phone. A failed save does not stop the later ones.
	 */
	public static void setUserSettings(int allowEmail, int allowMessage, int allowPhone) {
		setUserMessageSetting(allowMessage);
		setUserEmailSetting(allowEmail);
		setUserPhoneSetting(allowPhone);
	}
	
}
