package com.dralatix.server;

import org.json.JSONObject;

/** The analytics methods: each event is recorded in the server's request log. */
public class Analytics {

	static void register(ConferenceServer server) {
		for (String method : new String[] { "startSession", "stopSession", "markEvent", "locationUpdate", "markExcept" }) {
			server.method(method, params -> new JSONObject().put("isOk", "true").put("recorded", params.length()));
		}
	}
}
