/* Stand-in for Twitter API ME's SearchDevice: searches the tweets posted in this process (kept in memory). */
package com.twitterapime.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchDevice {

	private static final SearchDevice INSTANCE = new SearchDevice();
	private static final List<Tweet> POSTED = new ArrayList<Tweet>();

	private SearchDevice() {
	}

	public static SearchDevice getInstance() {
		return INSTANCE;
	}

	// Stand-in only: TweetER.post() keeps its tweets here.
	public static Tweet add(String content, String author) {
		Tweet t = new Tweet(content, author, System.currentTimeMillis());
		synchronized (POSTED) {
			POSTED.add(t);
		}
		return t;
	}

	// Posted tweets holding all the query's words, newest first; null when none.
	public Tweet[] searchTweets(Query query) throws IOException, LimitExceededException {
		List<Tweet> found = new ArrayList<Tweet>();
		synchronized (POSTED) {
			for (int i = POSTED.size() - 1; i >= 0; i--) {
				if (query.resultCount >= 0 && found.size() >= query.resultCount) {
					break;
				}
				Tweet t = POSTED.get(i);
				if (holdsAll(t.getString("TWEET_CONTENT"), query.words)) {
					found.add(t);
				}
			}
		}
		if (found.isEmpty()) {
			return null;
		}
		return found.toArray(new Tweet[found.size()]);
	}

	private static boolean holdsAll(String content, List<String> words) {
		String text = content == null ? "" : content.toLowerCase(Locale.US);
		for (String w : words) {
			if (!text.contains(w.toLowerCase(Locale.US))) {
				return false;
			}
		}
		return true;
	}
}
