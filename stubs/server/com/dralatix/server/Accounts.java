package com.dralatix.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The attendees' accounts, their login tokens and their privacy settings. */
public class Accounts {

	/** Accounts by attendeeId, from seed/accounts.json. */
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** The [allowEmail, allowMessage, allowPhone] flags saved by each attendee. */
	public final Map<String, JSONArray> settings = new HashMap<String, JSONArray>();

	Accounts(ConferenceServer server) {
		JSONArray seeded = ConferenceServer.seed("accounts.json").optJSONArray("accounts");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject account = seeded.optJSONObject(i);
			accounts.put(account.optString("attendeeId"), account);
		}
		server.method("login", this::login);
		server.method("forgetPassword", this::forgetPassword);
		server.method("saveSettings", this::saveSettings);
	}

	/** [user name or e-mail, password, database, 1] */
	private JSONObject login(JSONArray params) throws Exception {
		JSONObject account = find(params.optString(0));
		if (account == null || !account.optString("password").equals(params.optString(1))) {
			return ConferenceServer.error("Invalid user name or password");
		}
		String token = UUID.randomUUID().toString();
		synchronized (tokens) {
			tokens.put(token, account.optString("attendeeId"));
		}
		JSONObject attendee = new JSONObject(account.toString());
		attendee.remove("password");
		attendee.remove("username");
		return new JSONObject().put("attendee", attendee).put("token", token);
	}

	/** [e-mail, database] */
	private JSONObject forgetPassword(JSONArray params) throws Exception {
		String email = params.optString(0);
		for (JSONObject account : accounts.values()) {
			if (account.optString("email").equalsIgnoreCase(email)) {
				return new JSONObject().put("isOk", "true");
			}
		}
		return ConferenceServer.error("No account has the e-mail address " + email);
	}

	/** [token, [allowEmail, allowMessage, allowPhone], database] */
	private JSONObject saveSettings(JSONArray params) throws Exception {
		String attendeeId = attendeeId(params.optString(0));
		if (attendeeId == null) {
			return unknownToken();
		}
		settings.put(attendeeId, params.getJSONArray(1));
		return new JSONObject().put("isOk", "true");
	}

	private JSONObject find(String user) {
		for (JSONObject account : accounts.values()) {
			if (account.optString("username").equalsIgnoreCase(user) || account.optString("email").equalsIgnoreCase(user)) {
				return account;
			}
		}
		return null;
	}

	/** The attendee a token was issued to, or null. */
	public String attendeeId(String token) {
		synchronized (tokens) {
			return tokens.get(token);
		}
	}

	/** The account of an attendee, or null. */
	public JSONObject account(String attendeeId) {
		return accounts.get(attendeeId);
	}

	public Iterator<String> attendeeIds() {
		return accounts.keySet().iterator();
	}

	public static JSONObject unknownToken() throws Exception {
		return ConferenceServer.error("Unknown token");
	}
}
