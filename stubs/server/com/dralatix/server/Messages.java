package com.dralatix.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-app messages, seeded from seed/messages.json. A message is stored as copies: one in each recipient's
 * inbox (a single one for ALL) and one in the sender's outbox, each with its own messageId and the server
 * time it was stored at; getMessages returns the copies stored after the client's last vintage.
 */
public class Messages {

	public static final String ALL = "ALL";
	public static final String ADMIN = "Admin";

	private final Accounts accounts;
	/** Names and allowMessage flags of the attendees, by attendeeId. */
	private final JSONObject attendees;
	/** The stored copies, oldest first: {folder, storedAt, message}. */
	private final List<JSONObject> copies = new ArrayList<JSONObject>();
	private long lastVintage;

	Messages(ConferenceServer server) {
		accounts = server.accounts;
		JSONObject seed = ConferenceServer.seed("messages.json");
		attendees = seed.optJSONObject("attendees");
		JSONArray seeded = seed.optJSONArray("messages");
		try {
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject m = seeded.getJSONObject(i);
				store(m.getString("senderId"), m.getJSONArray("recipients"), m.getString("subject"), m.getString("body"),
						m.getLong("sentTime"), m.getLong("sentTime"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed messages.json", e);
		}
		server.method("getMessages", this::getMessages);
		server.method("sendInAppMessage", this::sendInAppMessage);
	}

	/** [token, lastUpdateTime, database] */
	private synchronized JSONObject getMessages(JSONArray params) throws Exception {
		String me = accounts.attendeeId(params.optString(0));
		if (me == null) {
			return Accounts.unknownToken();
		}
		long since = params.optLong(1, 0);
		long vintage = Math.max(lastVintage, System.currentTimeMillis() / 1000);
		JSONArray inbox = new JSONArray();
		JSONArray outbox = new JSONArray();
		for (JSONObject copy : copies) {
			vintage = Math.max(vintage, copy.getLong("storedAt"));
			if (copy.getLong("storedAt") <= since) {
				continue;
			}
			JSONObject message = copy.getJSONObject("message");
			if ("Inbox".equals(copy.getString("folder"))) {
				String to = message.getString("recipientId");
				if (to.equals(me) || to.equals(ALL)) {
					inbox.put(message);
				}
			} else if (message.getString("senderId").equals(me)) {
				outbox.put(message);
			}
		}
		// every copy stored from now on is later than this vintage
		lastVintage = vintage;
		return new JSONObject().put("inbox", inbox).put("outbox", outbox).put("vintageTimestamp", vintage);
	}

	/** [token, [recipient attendeeIds], subject, body, database] */
	private synchronized JSONObject sendInAppMessage(JSONArray params) throws Exception {
		String me = accounts.attendeeId(params.optString(0));
		if (me == null) {
			return Accounts.unknownToken();
		}
		JSONArray to = params.optJSONArray(1);
		if (to == null || to.length() == 0) {
			return ConferenceServer.error("No recipient");
		}
		for (int i = 0; i < to.length(); i++) {
			String id = to.getString(i);
			if (!attendees.has(id)) {
				return ConferenceServer.error("Unknown recipient " + id);
			}
			if (!acceptsMessages(id)) {
				return ConferenceServer.error(name(id) + " does not accept messages");
			}
		}
		if (params.optString(3).trim().isEmpty()) {
			return ConferenceServer.error("The message is empty");
		}
		long now = System.currentTimeMillis() / 1000;
		store(me, to, params.optString(2), params.optString(3), now, Math.max(now, lastVintage + 1));
		return new JSONObject().put("isOk", "true");
	}

	/** The seeded flag, or the one the attendee saved last through saveSettings. */
	private boolean acceptsMessages(String attendeeId) {
		JSONArray saved = accounts.settings.get(attendeeId);
		if (saved != null) {
			return saved.optInt(1) == 1;
		}
		return attendees.optJSONObject(attendeeId).optInt("allowMessage") == 1;
	}

	private String name(String attendeeId) {
		if (ALL.equals(attendeeId)) {
			return ALL;
		}
		JSONObject attendee = attendees.optJSONObject(attendeeId);
		return attendee == null ? "" : attendee.optString("name");
	}

	private void store(String from, JSONArray to, String subject, String body, long sentTime, long storedAt) throws Exception {
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < to.length(); i++) {
			String id = to.getString(i);
			copies.add(copy("Inbox", storedAt, from, id, name(id), subject, body, sentTime, ALL.equals(id)));
			ids.append(i > 0 ? "," : "").append(id);
			names.append(i > 0 ? ", " : "").append(name(id));
		}
		if (!ADMIN.equals(from)) {
			copies.add(copy("Sent", storedAt, from, ids.toString(), names.toString(), subject, body, sentTime, false));
		}
	}

	private JSONObject copy(String folder, long storedAt, String from, String to, String toName, String subject,
			String body, long sentTime, boolean mass) throws Exception {
		JSONObject message = new JSONObject()
				.put("messageId", "M" + (copies.size() + 1))
				.put("senderId", from)
				.put("senderName", ADMIN.equals(from) ? "" : name(from))
				.put("recipientId", to)
				.put("recipientName", toName)
				.put("subject", subject)
				.put("body", body)
				.put("sentTime", sentTime)
				.put("isRead", 0)
				.put("isMassMessage", mass ? 1 : 0)
				.put("sortOrder", 0)
				.put("qmActive", 1);
		return new JSONObject().put("folder", folder).put("storedAt", storedAt).put("message", message);
	}

	/** The messages in an attendee's inbox (their own and those to ALL), oldest first. */
	public synchronized List<JSONObject> inbox(String attendeeId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject copy : copies) {
			JSONObject message = copy.getJSONObject("message");
			String to = message.getString("recipientId");
			if ("Inbox".equals(copy.getString("folder")) && (to.equals(attendeeId) || to.equals(ALL))) {
				found.add(message);
			}
		}
		return found;
	}
}
