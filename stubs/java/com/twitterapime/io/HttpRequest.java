/* Stand-in for Twitter API ME's HttpRequest: holds the URL, never sent. */
package com.twitterapime.io;

public class HttpRequest {

	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}
}
