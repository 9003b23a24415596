/*
 * Sends a JSON object as an HTTP request body, encoded as UTF-8 and labelled with a JSON content
 * type.
 */
package com.dralatix.quickstart.jsonrpc;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

class JSONEntity extends StringEntity {

	public JSONEntity(JSONObject json) throws UnsupportedEncodingException {
		super(json.toString(), "UTF-8");
	}

	/**
	 * Replaces the inherited content-type header.
	 */
	public Header getContentType() {
		return new BasicHeader("Content-Type", "application/json");
	}
}
