package com.dralatix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Game On: check-ins with the codes of seed/games.json (gameSubmit) and the leaderboard page. */
public class Games {

	private final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	/** The codes each attendee checked in with, in order. */
	private final Map<String, Set<String>> checkIns = new HashMap<String, Set<String>>();
	private final Accounts accounts;

	Games(ConferenceServer server) {
		accounts = server.accounts;
		JSONArray seeded = ConferenceServer.seed("games.json").optJSONArray("checkInCodes");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject code = seeded.optJSONObject(i);
			codes.put(code.optString("code"), code);
		}
		server.method("gameSubmit", this::gameSubmit);
		server.context("/gameon/leaderboard/", this::leaderboard);
	}

	/** An attendee's points: the sum of the codes checked in with. */
	public synchronized int score(String attendeeId) {
		int score = 0;
		Set<String> done = checkIns.get(attendeeId);
		if (done != null) {
			for (String code : done) {
				score += codes.get(code).optInt("points");
			}
		}
		return score;
	}

	/** [token, attendeeId, "checkin", code, database] */
	private synchronized JSONObject gameSubmit(JSONArray params) throws Exception {
		String attendeeId = accounts.attendeeId(params.optString(0));
		if (attendeeId == null) {
			return Accounts.unknownToken();
		}
		if (!attendeeId.equals(params.optString(1)) || !"checkin".equals(params.optString(2))) {
			return ConferenceServer.error("Not a check-in of attendee " + attendeeId);
		}
		JSONObject code = codes.get(params.optString(3).trim().toUpperCase());
		if (code == null) {
			return ConferenceServer.error("Unknown check-in code " + params.optString(3));
		}
		if (!checkIns.containsKey(attendeeId)) {
			checkIns.put(attendeeId, new LinkedHashSet<String>());
		}
		String text;
		if (checkIns.get(attendeeId).add(code.getString("code"))) {
			text = "Checked in at " + code.getString("place") + ": +" + code.getInt("points") + " points.";
		} else {
			text = "You have already checked in at " + code.getString("place") + ".";
		}
		int score = score(attendeeId);
		return new JSONObject().put("text", text + " Your score: " + score + " points.").put("score", score);
	}

	/** /gameon/leaderboard/<attendeeId>: the attendees by score, the asking attendee's row in bold. */
	private void leaderboard(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String me = path.substring(path.lastIndexOf('/') + 1);
		List<String> ids = new ArrayList<String>();
		for (Iterator<String> it = accounts.attendeeIds(); it.hasNext(); ) {
			ids.add(it.next());
		}
		ids.sort((a, b) -> score(b) - score(a));
		StringBuilder html = new StringBuilder("<html><body><h2>Game On leaderboard</h2><table>");
		for (int i = 0; i < ids.size(); i++) {
			JSONObject account = accounts.account(ids.get(i));
			String bold = ids.get(i).equals(me) ? "<b>" : "", endBold = bold.isEmpty() ? "" : "</b>";
			html.append("<tr><td>").append(bold).append(i + 1).append(". ").append(account.optString("firstName")).append(' ')
					.append(account.optString("lastName")).append(endBold).append("</td><td>").append(bold)
					.append(score(ids.get(i))).append(endBold).append("</td></tr>");
		}
		html.append("</table></body></html>");
		ConferenceServer.send(exchange, 200, "text/html", html.toString().getBytes(StandardCharsets.UTF_8));
	}
}
