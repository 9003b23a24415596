/* Stand-in for Twitter API ME's UserAccountManager: a non-empty user name and password pass verification. */
package com.twitterapime.rest;

import java.io.IOException;

import com.twitterapime.search.LimitExceededException;

public final class UserAccountManager {

	final Credential credential;
	boolean verified;

	private UserAccountManager(Credential credential) {
		this.credential = credential;
	}

	public static UserAccountManager getInstance(Credential credential) {
		return new UserAccountManager(credential);
	}

	/**
	 * Unlike Twitter API ME, which asks Twitter's servers, this stub accepts any non-empty user
	 * name and password without a network call.
	 */
	public boolean verifyCredential() throws IOException, LimitExceededException {
		verified = credential != null && !isEmpty(credential.username) && !isEmpty(credential.password);
		return verified;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
