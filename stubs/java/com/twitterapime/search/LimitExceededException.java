/* Stand-in for Twitter API ME's LimitExceededException (checked, not an IOException). */
package com.twitterapime.search;

public class LimitExceededException extends Exception {
}
