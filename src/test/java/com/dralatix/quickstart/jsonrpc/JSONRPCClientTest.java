/*
 * Tests the JSON-RPC client against an in-process JDK HttpServer on a random local port. The
 * handler at /app/1 stores the parsed request in lastRequest and replies with the same id. For
 * "echo" it returns the params; for any other method it returns an error string. Every reply uses
 * status 200. Each test gets a new server in @Before, which is stopped in @After.
 */
package com.dralatix.quickstart.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONRPCClientTest {

	private HttpServer server;
	private JSONObject lastRequest;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back into url after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/1", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			JSONObject reply = new JSONObject();
			try {
				// Decoded as ISO-8859-1, which matches UTF-8 for the ASCII bodies sent here.
				lastRequest = new JSONObject(body.toString("ISO-8859-1"));
				reply.put("id", lastRequest.get("id"));
				if (lastRequest.getString("method").equals("echo")) {
					reply.put("result", new JSONObject().put("params", lastRequest.get("params")));
					reply.put("error", JSONObject.NULL);
				} else {
					reply.put("result", JSONObject.NULL);
					reply.put("error", "no such method");
				}
			} catch (Exception e) {
				// The handler may only throw IOException, so the checked JSONException is wrapped.
				throw new RuntimeException(e);
			}
			byte[] bytes = reply.toString().getBytes("UTF-8");
			// The length is the byte count of the UTF-8 reply, not its character count.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/1";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void callPostsIdMethodAndParamsAndReturnsTheResult() throws Exception {
		JSONRPCClient client = JSONRPCClient.create(url);
		client.setConnectionTimeout(5000);
		client.setSoTimeout(5000);
		// A string, an int and a nested JSONArray check that each parameter type is sent as its
		// JSON form.
		Object[] params = new Object[] { "default", 42, new JSONArray().put(true) };
		JSONObject result = (JSONObject) client.call("echo", "110", params);

		assertEquals("110", lastRequest.getString("id"));
		assertEquals("echo", lastRequest.getString("method"));
		JSONArray sent = lastRequest.getJSONArray("params");
		assertEquals("default", sent.getString(0));
		assertEquals(42, sent.getInt(1));
		assertEquals(true, sent.getJSONArray(2).getBoolean(0));
		assertEquals("default", result.getJSONArray("params").getString(0));
	}

	@Test
	public void aRawRequestIsSentAsItIs() throws Exception {
		// A ready-made request string is posted unchanged, so the server sees its id "2".
		JSONObject result = (JSONObject) JSONRPCHttpClient.create(url)
				.call("{\"id\":\"2\",\"method\":\"echo\",\"params\":[\"cached\"]}");

		assertEquals("2", lastRequest.getString("id"));
		assertEquals("cached", result.getJSONArray("params").getString(0));
	}

	@Test
	public void anErrorIsThrown() throws Exception {
		try {
			JSONRPCClient.create(url).call("unknown", "1");
			fail("error expected");
		} catch (JSONRPCException e) {
			// The reply's error string becomes the exception message.
			assertEquals("no such method", e.getMessage());
		}
	}

	@Test(expected = JSONRPCException.class)
	public void anUnreachableServerIsAJSONRPCException() throws Exception {
		// With the server stopped the connection fails. The client must report this as
		// JSONRPCException rather than a raw IOException.
		server.stop(0);
		JSONRPCClient.create(url).call("echo", "1");
	}
}
