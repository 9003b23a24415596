package com.dralatix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gallery's photos: GET /photos/<photoId>/<small|medium|large> (the seeded photos of seed/photos.json and the
 * uploaded ones), contributePhoto (an upload URL for the token's attendee) and POST /photos/upload/<slot> (the JPEG
 * as the body, its caption as the "comment" parameter).
 */
public class Photos {

	/** A photo sent by an attendee, waiting for the organisers' approval. */
	public static class Upload {
		public final String photoId;
		public final String attendeeId;
		public final String comment;
		public final byte[] jpeg;

		Upload(String photoId, String attendeeId, String comment, byte[] jpeg) {
			this.photoId = photoId;
			this.attendeeId = attendeeId;
			this.comment = comment;
			this.jpeg = jpeg;
		}
	}

	private final JSONObject sizes;
	private final Map<String, Integer> colors = new HashMap<String, Integer>();
	/** Open upload URLs: slot -> attendeeId. */
	private final Map<String, String> slots = new HashMap<String, String>();
	/** The photos uploaded, oldest first. */
	public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
	private int nextSlot = 1;

	private final Accounts accounts;

	Photos(ConferenceServer server) {
		accounts = server.accounts;
		JSONObject seed = ConferenceServer.seed("photos.json");
		sizes = seed.optJSONObject("sizes");
		JSONArray photos = seed.optJSONArray("photos");
		for (int i = 0; i < photos.length(); i++) {
			JSONObject photo = photos.optJSONObject(i);
			colors.put(photo.optString("photoId"), Integer.parseInt(photo.optString("color"), 16));
		}
		server.method("contributePhoto", this::contributePhoto);
		server.context("/photos/", this::photo);
		server.context("/photos/upload/", this::upload);
	}

	/** [token, database] */
	private synchronized JSONObject contributePhoto(JSONArray params) throws Exception {
		String attendeeId = accounts.attendeeId(params.optString(0));
		if (attendeeId == null) {
			return Accounts.unknownToken();
		}
		String slot = "S" + nextSlot++;
		slots.put(slot, attendeeId);
		return new JSONObject().put("url", ConferenceServer.BASE_URL + "/photos/upload/" + slot);
	}

	private void upload(HttpExchange exchange) throws IOException {
		String slot = last(exchange.getRequestURI().getPath());
		byte[] body = ConferenceServer.read(exchange);
		String attendeeId;
		String photoId = null;
		synchronized (this) {
			attendeeId = "POST".equals(exchange.getRequestMethod()) ? slots.get(slot) : null;
			if (attendeeId != null && isJpeg(body)) {
				slots.remove(slot);
				photoId = "UP" + (uploads.size() + 1);
				uploads.add(new Upload(photoId, attendeeId, comment(exchange.getRequestURI().getRawQuery()), body));
			}
		}
		if (attendeeId == null) {
			text(exchange, 404, "No upload is open at " + exchange.getRequestURI().getPath());
		} else if (photoId == null) {
			text(exchange, 400, "The body is not a JPEG image");
		} else {
			byte[] reply = ("{\"photoId\":\"" + photoId + "\",\"status\":\"Pending\"}").getBytes(StandardCharsets.UTF_8);
			ConferenceServer.send(exchange, 200, "application/json", reply);
		}
	}

	/** /photos/<photoId>/<size> */
	private void photo(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		JSONArray size = parts.length == 4 ? sizes.optJSONArray(parts[3]) : null;
		String photoId = parts.length == 4 ? parts[2] : "";
		Upload uploaded = uploaded(photoId);
		if (size == null || (uploaded == null && !colors.containsKey(photoId))) {
			text(exchange, 404, "No photo at " + exchange.getRequestURI().getPath());
		} else if (uploaded != null) {
			ConferenceServer.send(exchange, 200, "image/jpeg", uploaded.jpeg);
		} else {
			ConferenceServer.send(exchange, 200, "image/png", Content.png(size.optInt(0), size.optInt(1), colors.get(photoId)));
		}
	}

	private Upload uploaded(String photoId) {
		synchronized (uploads) {
			for (Upload upload : uploads) {
				if (upload.photoId.equals(photoId)) {
					return upload;
				}
			}
		}
		return null;
	}

	private static boolean isJpeg(byte[] body) {
		return body.length > 3 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8 && (body[2] & 0xff) == 0xff;
	}

	private static String comment(String query) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("comment=")) {
					return URLDecoder.decode(pair.substring("comment=".length()), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static void text(HttpExchange exchange, int status, String message) throws IOException {
		ConferenceServer.send(exchange, status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
	}
}
