/*
 * Registers getMySchedule, which maps the token to an attendee and returns copies of that
 * attendee's seeded links, oldest first.
 */
package com.dralatix.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The attendees' schedules on the server: their AttendeeEventLinks, seeded from seed/schedules.json. */
public class Schedules {

	private final ConferenceServer server;
	/** Every stored link, oldest first. */
	private final List<JSONObject> links = new ArrayList<JSONObject>();

	static void register(ConferenceServer server) {
		Schedules schedules = new Schedules(server);
		server.method("getMySchedule", schedules::getMySchedule);
	}

	private Schedules(ConferenceServer server) {
		this.server = server;
		JSONArray seeded = ConferenceServer.seed("schedules.json").optJSONArray("AttendeeEventLinks");
		for (int i = 0; i < seeded.length(); i++) {
			links.add(seeded.optJSONObject(i));
		}
	}

	/** [token, database]: the links of the token's attendee. */
	private JSONObject getMySchedule(JSONArray params) throws Exception {
		String attendeeId = server.accounts.attendeeId(params.optString(0));
		if (attendeeId == null) {
			return Accounts.unknownToken();
		}
		JSONArray found = new JSONArray();
		synchronized (links) {
			for (JSONObject link : links) {
				if (attendeeId.equals(link.optString("attendeeId"))) {
					found.put(new JSONObject(link.toString()));
				}
			}
		}
		return new JSONObject().put("AttendeeEventLinks", found);
	}
}
