/*
 * Replacement of the FIS 2012 conference backend, which can't be had here: a small working server on
 * 127.0.0.1:8765 (the address application.xml names). JSON-RPC POST at /<appKey>/<rpcVersion>, plus plain
 * HTTP for the database download, images and documents. Every reply is computed from the request and the
 * server's own state, seeded from the files in stubs/server/seed.
 */
package com.dralatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConferenceServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8765;
	public static final String BASE_URL = "http://" + HOST + ":" + PORT;
	public static final String RPC_PATH = "/fis2012/1";
	public static final String SEED_DIR = "stubs/server/seed/";

	/** A JSON-RPC method: its params in, its result object out. */
	public interface RpcMethod {
		JSONObject call(JSONArray params) throws Exception;
	}

	private static ConferenceServer server;

	private final HttpServer http;
	private final Map<String, RpcMethod> methods = new HashMap<String, RpcMethod>();
	/** Every JSON-RPC request received, oldest first. */
	public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

	public final Accounts accounts;
	public final Updates updates;
	public final Surveys surveys;
	public final Photos photos;
	public final Games games;
	public final Messages messages;

	/** Starts the server once; later calls return the running one. */
	public static synchronized ConferenceServer start() throws IOException {
		if (server == null) {
			server = new ConferenceServer();
		}
		return server;
	}

	private ConferenceServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext(RPC_PATH, this::handleRpc);
		accounts = new Accounts(this);
		updates = new Updates(this);
		Analytics.register(this);
		Content.register(this);
		Schedules.register(this);
		ExhibitHall.register(this);
		surveys = new Surveys(this);
		photos = new Photos(this);
		games = new Games(this);
		messages = new Messages(this);
		Conferences.register(this);
		http.start();
	}

	public void method(String name, RpcMethod method) {
		methods.put(name, method);
	}

	public void context(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	/** The requests received for a method, oldest first. */
	public List<JSONObject> requests(String method) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (requests) {
			for (JSONObject request : requests) {
				if (method.equals(request.optString("method"))) {
					found.add(request);
				}
			}
		}
		return found;
	}

	private void handleRpc(HttpExchange exchange) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(read(exchange), StandardCharsets.UTF_8));
			requests.add(request);
			reply.put("id", request.opt("id"));
			RpcMethod method = methods.get(request.optString("method"));
			if (method == null) {
				reply.put("result", JSONObject.NULL);
				reply.put("error", "Unknown method " + request.optString("method"));
			} else {
				JSONArray params = request.optJSONArray("params");
				reply.put("result", method.call(params == null ? new JSONArray() : params));
				reply.put("error", JSONObject.NULL);
			}
		} catch (Exception e) {
			try {
				reply.put("result", JSONObject.NULL);
				reply.put("error", String.valueOf(e));
			} catch (Exception ignored) {
			}
		}
		send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** An application failure, as the backend reports it. */
	public static JSONObject error(String message) throws Exception {
		return new JSONObject().put("isError", message);
	}

	public static byte[] read(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(out);
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A seed file of stubs/server/seed as JSON. */
	public static JSONObject seed(String name) {
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_DIR + name)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed " + name, e);
		}
	}
}
