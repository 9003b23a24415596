/*
 * Sends each JSON-RPC request as the body of an HTTP POST to one fixed service URI and parses the
 * whole reply body as a JSON object.
 */
package com.dralatix.quickstart.jsonrpc;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON-RPC over HTTP POST. */
public class JSONRPCHttpClient extends JSONRPCClient {

	private final String serviceUri;

	public JSONRPCHttpClient(String uri) {
		serviceUri = uri;
	}

	@Override
	protected JSONObject doJSONRequest(JSONObject request) throws JSONRPCException {
		// A new client is made for each request and configured with the timeouts set on the base
		// class before the call.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, getConnectionTimeout());
		HttpConnectionParams.setSoTimeout(params, getSoTimeout());
		try {
			HttpPost post = new HttpPost(serviceUri);
			post.setEntity(new JSONEntity(request));
			HttpResponse response = httpClient.execute(post);
			// The body is parsed whatever the HTTP status; text that is not a JSON object becomes
			// a JSONRPCException.
			String body = EntityUtils.toString(response.getEntity()).trim();
			return new JSONObject(body);
		} catch (IOException e) {
			throw new JSONRPCException("IO error", e);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON response", e);
		} finally {
			// Runs on success and on failure alike, closing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
