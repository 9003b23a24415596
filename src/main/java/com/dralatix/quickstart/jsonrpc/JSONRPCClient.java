package com.dralatix.quickstart.jsonrpc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Client of the conference backend's JSON-RPC service. */
public abstract class JSONRPCClient {

	private int soTimeout = 0;
	private int connectionTimeout = 0;

	public static JSONRPCClient create(String uri) {
		return new JSONRPCHttpClient(uri);
	}

	/** Sends the request and returns the whole response object. */
	protected abstract JSONObject doJSONRequest(JSONObject request) throws JSONRPCException;

	/** Calls the method with the given request id and returns the response's result. */
	public Object call(String method, String id, Object... params) throws JSONRPCException {
		JSONObject request = new JSONObject();
		JSONArray jsonParams = new JSONArray();
		try {
			for (Object param : params) {
				jsonParams.put(param);
			}
			request.put("id", id);
			request.put("method", method);
			request.put("params", jsonParams);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON request", e);
		}
		return result(doJSONRequest(request));
	}

	/** Sends a request already written as JSON, such as a cached one, and returns its result. */
	public Object call(String request) throws JSONRPCException {
		try {
			return result(doJSONRequest(new JSONObject(request)));
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON request", e);
		}
	}

	private Object result(JSONObject response) throws JSONRPCException {
		Object error = response.opt("error");
		if (error != null && error != JSONObject.NULL) {
			throw new JSONRPCException(error);
		}
		return response.opt("result");
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	protected int getSoTimeout() {
		return soTimeout;
	}

	protected int getConnectionTimeout() {
		return connectionTimeout;
	}
}
