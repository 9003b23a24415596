package com.dralatix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The conference data: the built database as the base, of vintage baseVintage, and a change log of rows
 * changed since, from seed/changes.json. The full download serves the base; the delta serves the changes.
 */
public class Updates {

	private final long baseVintage;
	private final List<JSONObject> changes = new ArrayList<JSONObject>();
	/** The downloadable database files by short name. */
	public final Map<String, File> databases = new HashMap<String, File>();

	Updates(ConferenceServer server) {
		JSONObject seed = ConferenceServer.seed("changes.json");
		baseVintage = seed.optLong("baseVintage");
		JSONArray seeded = seed.optJSONArray("changes");
		for (int i = 0; i < seeded.length(); i++) {
			changes.add(seeded.optJSONObject(i));
		}
		databases.put("default", new File("target/assets/ConferenceDB.mp3"));
		server.method("checkDBUpdates", this::checkDBUpdates);
		server.method("downloadDeltaDB", this::downloadDeltaDB);
		server.context("/db/", this::download);
	}

	/** Records a changed row of a table; the next delta update carries it. */
	public synchronized long change(String table, JSONObject row) throws Exception {
		long vintage = Math.max(latestVintage() + 1, System.currentTimeMillis() / 1000);
		changes.add(new JSONObject().put("vintage", vintage).put("table", table).put("row", row));
		return vintage;
	}

	public synchronized long latestVintage() {
		long latest = baseVintage;
		for (JSONObject change : changes) {
			latest = Math.max(latest, change.optLong("vintage"));
		}
		return latest;
	}

	/** The rows changed after a vintage, by table, with their count and the latest vintage. */
	private synchronized JSONObject delta(long since) throws Exception {
		JSONObject delta = new JSONObject();
		int count = 0;
		for (JSONObject change : changes) {
			if (change.optLong("vintage") > since) {
				String table = change.getString("table");
				if (!delta.has(table)) {
					delta.put(table, new JSONArray());
				}
				delta.getJSONArray(table).put(change.getJSONObject("row"));
				count++;
			}
		}
		return delta.put("count", count).put("vintage", latestVintage());
	}

	/** [database, lastServerUpdate] */
	private JSONObject checkDBUpdates(JSONArray params) throws Exception {
		File file = databases.get(params.optString(0));
		if (file == null) {
			return ConferenceServer.error("Unknown database " + params.optString(0));
		}
		long since = Long.parseLong(params.optString(1, "0"));
		boolean logged = logged(params);
		long latest = logged ? latestVintage() : baseVintage;
		JSONObject delta = delta(since);
		return new JSONObject()
				.put("isUpdateAvailable", latest > since)
				// a client older than the base, or a database without change log, only by the full download
				.put("deltaSize", !logged || since < baseVintage ? -1 : delta.getInt("count") == 0 ? 0 : delta.toString().length())
				.put("vintage", latest)
				.put("initDBUrl", ConferenceServer.BASE_URL + "/db/" + params.optString(0) + "/" + file.getName())
				.put("initSize", file.length())
				.put("timezoneId", "America/New_York")
				.put("currentTimestamp", System.currentTimeMillis() / 1000);
	}

	/** [database, lastServerUpdate] */
	private JSONObject downloadDeltaDB(JSONArray params) throws Exception {
		if (!logged(params)) {
			return new JSONObject().put("count", 0).put("vintage", baseVintage);
		}
		return delta(Long.parseLong(params.optString(1, "0")));
	}

	/** The change log is the sample conference's ("default"); the other databases have none. */
	private static boolean logged(JSONArray params) {
		return "default".equals(params.optString(0));
	}

	/** GET (or POST) /db/<database>/<file>: the database file, gzip-encoded, last modified at the base vintage. */
	private void download(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		File file = path.length > 2 ? databases.get(path[2]) : null;
		if (file == null || !file.exists()) {
			ConferenceServer.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ConferenceServer.read(exchange);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write(Files.readAllBytes(file.toPath()));
		gzip.close();
		SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
		exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		exchange.getResponseHeaders().set("Last-Modified", httpDate.format(new Date(baseVintage * 1000)));
		ConferenceServer.send(exchange, 200, "application/octet-stream", zipped.toByteArray());
	}
}
