/* Stand-in for Twitter API ME's Query: the words to match and the maximum count. */
package com.twitterapime.search;

import java.util.ArrayList;
import java.util.List;

public class Query {

	final List<String> words = new ArrayList<String>();
	int resultCount = -1; // -1: no limit

	Query() {
	}
}
