/* Stand-in for Twitter API ME's Credential: user name, password and consumer key/secret. */
package com.twitterapime.rest;

public class Credential {

	final String username;
	final String password;
	final String consumerKey;
	final String consumerSecret;

	public Credential(String username, String password, String consumerKey, String consumerSecret) {
		this.username = username;
		this.password = password;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
}
