package com.dralatix.server;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The conference databases the server offers to a nested app (seed/conferences.json): getDBList lists their
 * QMDatabases rows, and each file is registered for the gzip download at /db/<shortName>/.
 */
public class Conferences {

	private final JSONArray databases;

	private Conferences(ConferenceServer server) {
		databases = ConferenceServer.seed("conferences.json").optJSONArray("databases");
		for (int i = 0; i < databases.length(); i++) {
			JSONObject database = databases.optJSONObject(i);
			server.updates.databases.put(database.optJSONObject("row").optString("shortName"), new File(database.optString("file")));
		}
		server.method("getDBList", this::getDBList);
	}

	static void register(ConferenceServer server) {
		new Conferences(server);
	}

	/** [] or [category]: the databases, those of the category when one is given. */
	private JSONObject getDBList(JSONArray params) throws Exception {
		String category = params.optString(0, "");
		JSONArray found = new JSONArray();
		for (int i = 0; i < databases.length(); i++) {
			JSONObject row = databases.optJSONObject(i).optJSONObject("row");
			if (category.length() == 0 || category.equalsIgnoreCase(row.optString("category"))) {
				found.put(new JSONObject(row.toString()));
			}
		}
		return new JSONObject().put("databases", found);
	}
}
