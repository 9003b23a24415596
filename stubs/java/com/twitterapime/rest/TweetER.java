/* Stand-in for Twitter API ME's TweetER: a post is kept in memory (see SearchDevice), not sent. */
package com.twitterapime.rest;

import java.io.IOException;

import com.twitterapime.search.LimitExceededException;
import com.twitterapime.search.SearchDevice;
import com.twitterapime.search.Tweet;

public class TweetER {

	private final UserAccountManager account;

	private TweetER(UserAccountManager account) {
		this.account = account;
	}

	public static TweetER getInstance(UserAccountManager account) {
		return new TweetER(account);
	}

	public Tweet post(Tweet tweet) throws IOException, LimitExceededException {
		if (account == null || !account.verified) {
			throw new IOException("Credential not verified");
		}
		return SearchDevice.add(tweet.getString("TWEET_CONTENT"), account.credential.username);
	}
}
