/* Stand-in for Twitter API ME's QueryComposer. */
package com.twitterapime.search;

public final class QueryComposer {

	private QueryComposer() {
	}

	public static Query resultCount(int count) {
		Query q = new Query();
		q.resultCount = count;
		return q;
	}

	public static Query containAll(String words) {
		Query q = new Query();
		if (words != null) {
			for (String w : words.trim().split("\\s+")) {
				if (w.length() > 0) {
					q.words.add(w);
				}
			}
		}
		return q;
	}

	public static Query append(Query q1, Query q2) {
		Query q = new Query();
		q.words.addAll(q1.words);
		q.words.addAll(q2.words);
		q.resultCount = q2.resultCount >= 0 ? q2.resultCount : q1.resultCount;
		return q;
	}
}
