/* Stand-in for Twitter API ME's Tweet: content, author, picture URI and publish date (ms) as strings. */
package com.twitterapime.search;

import java.util.HashMap;

public class Tweet {

	private final HashMap<String, String> data = new HashMap<String, String>();

	public Tweet(String content) {
		this(content, "", System.currentTimeMillis());
	}

	Tweet(String content, String author, long publishDate) {
		data.put("TWEET_CONTENT", content);
		data.put("TWEET_AUTHOR_USERNAME", author);
		data.put("TWEET_AUTHOR_PICTURE_URI", "");
		data.put("TWEET_PUBLISH_DATE", String.valueOf(publishDate));
	}

	public String getString(String key) {
		return data.get(key);
	}
}
