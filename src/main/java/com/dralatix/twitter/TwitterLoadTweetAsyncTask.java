/*
 * Runs a Twitter search for one set of terms off the UI thread and reports the outcome to a
 * LoadTweetResponder. onPreExecute calls loadingTweets, doInBackground performs the search, and
 * onPostExecute hands the array, or null on failure, to tweetsLoaded.
 */
package com.dralatix.twitter;

import android.os.AsyncTask;

import com.twitterapime.search.LimitExceededException;
import com.twitterapime.search.Query;
import com.twitterapime.search.QueryComposer;
import com.twitterapime.search.SearchDevice;
import com.twitterapime.search.Tweet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TwitterLoadTweetAsyncTask extends AsyncTask<Void, Void, Tweet[]> {

    private LoadTweetResponder responder;

    private String twitterHashCode;

    public TwitterLoadTweetAsyncTask(LoadTweetResponder responder, String hashCode) {
        this.responder = responder;
        this.twitterHashCode = hashCode;
    }

    protected Tweet[] doInBackground(Void... args) {

        Tweet[] tweets = null;

        List<Tweet> searchTweets = new ArrayList<Tweet>();

        SearchDevice myTwitterSearchDevice = SearchDevice.getInstance();

        // Some elements can be configured when searching for a Tweet.
        Query query = QueryComposer.resultCount(50);
        // The query asks for at most 50 results that contain all the terms in twitterHashCode.
        query = QueryComposer.append(QueryComposer.containAll(twitterHashCode), query);
        try {
            tweets = myTwitterSearchDevice.searchTweets(query);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (LimitExceededException e) {
            e.printStackTrace();
        }

        return tweets;
    }

    public void onPreExecute() {
        responder.loadingTweets();
    }

    public void onPostExecute(Tweet[] tweets) {
        responder.tweetsLoaded(tweets);
    }

    public interface LoadTweetResponder {
        void loadingTweets();

        void tweetsLoaded(Tweet[] result);
    }
}
