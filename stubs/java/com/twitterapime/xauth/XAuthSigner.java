/* Stand-in for Twitter API ME's XAuthSigner: there is no Twitter service to sign for, so it does nothing. */
package com.twitterapime.xauth;

import com.twitterapime.io.HttpRequest;

public class XAuthSigner {

	private final String consumerKey;
	private final String consumerSecret;

	public XAuthSigner(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void signForAccessToken(HttpRequest request, String username, String password) {
	}
}
