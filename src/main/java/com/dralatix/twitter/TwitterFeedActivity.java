/*
 * Displays a Twitter search feed for one hash tag and handles the results that come back from the
 * post, login and hash tag screens. Setup reads the starting tag from the Literal table. Every
 * onResume then starts a TwitterLoadTweetAsyncTask, whose callbacks toggle the progress bar and
 * hand back tweets; tweetsLoaded sorts them newest first and shows them through TweetArrayAdapter.
 * Child screens are started for a result with the request code constants, and onActivityResult
 * reacts to each code, for example by searching again when the tag changes. Credentials live in
 * static fields shared by all instances. The shared DateTimeExtensions time zone is overridden
 * while this screen exists and restored in onDestroy.
 */
package com.dralatix.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.TwitterUtility;
import com.twitterapime.rest.UserAccountManager;
import com.twitterapime.search.Tweet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

/**
 * Shows the tweets matching the configured hash tag, newest first.
 */
public class TwitterFeedActivity extends QMListActivity implements TwitterLoadTweetAsyncTask.LoadTweetResponder {

    // Log tag
    private static final String TAG = TwitterFeedActivity.class.getSimpleName();

    // ListView this activity is going to populate with tweets.
    private ListView listView;

    // Twitter tags
    private TextView twitterHastTagSubtitleTextView;

    /**
     * Made visible when a search starts and hidden again once tweetsLoaded has handled the result,
     * whether or not tweets were found.
     */
    private ProgressBar loadTweetProgressBar;

    private AQuery qa;

    private TweetArrayAdapter myAdapter;

    /**
     * Used both as the search terms and as the subtitle text; setupActivity replaces it when the
     * Literal key exists, and a tag picked in the hash tag screen replaces it later.
     */
    private String twitterHashCode = "#twitterHashCodeIntoLiteral";

    /**
     * Passed to the login dialog opened from the compose button, separately from the search tag.
     */
    private String twitterTweetTags = "#twitterTweetTagsIntoLiteral";

    private static UserAccountManager twitterUser;

    private boolean isFirstLoad = true;

    /**
     * Request codes passed to launchDetailsActivityForResult and matched in onActivityResult; a
     * code not listed here falls to the default branch, which posts the returned text.
     */
    private static final int TWITTER_LOGIN_VIEW = 0;
    private static final int TWITTER_SETTINGS_VIEW = 1;
    private static final int TWITTER_POST_VIEW = 2;
    private static final int TWITTER_HASHTAGS_VIEW = 3;

    /**
     * Static, so the values outlive a single activity instance within the process; only username
     * is written to the saved state bundle, pwd never is.
     */
    private static String username;
    private static String pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.twitter);

        // setupActivity must run first because it finds the subtitle view and loads
        // twitterHashCode, which bindContents writes into that view and styleViews then colours.
        setupActivity();
        bindContents();
        styleViews();

        // After recreation only the username comes from the bundle; pwd is the static field, so
        // credentials are verified only if the process still holds a password.
        if(savedInstanceState != null){
            username = savedInstanceState.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME);
            if(username != null && pwd != null){
                TwitterUtility.verifyTwitterCredentials(username, pwd);
            }
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        qa = new AQuery(this);

        // The Literal key for the tag comes from qComponent.extra, and the key for the tweet tags
        // comes from the "SettingKey" argument; for each, the AndroidStr value is read before
        // invalidate is called, and a missing key keeps the default and shows a toast.
        Literal hashCodeLiteral = Literal.getLiteralByKey(qComponent.extra);
        Literal tweetTagsLiteral = Literal.getLiteralByKey(qComponent.getArgument("SettingKey"));

        if (hashCodeLiteral != null) {
            twitterHashCode = hashCodeLiteral.getString("AndroidStr");
            hashCodeLiteral.invalidate();
        } else {
            Toast.makeText(this, "the key twitterHashCode is not found into the table Literal!!!", Toast.LENGTH_LONG).show();
        }

        if (tweetTagsLiteral != null) {
            twitterTweetTags = tweetTagsLiteral.getString("AndroidStr");
            tweetTagsLiteral.invalidate();
        } else {
            Toast.makeText(this, "the key twitterTweetTags is not found into the table Literal!!!", Toast.LENGTH_LONG).show();
        }

        // DateTimeExtensions.tz is static, so this zone applies to every user of
        // DateTimeExtensions until onDestroy resets it to Globals.TIMEZONE.
        DateTimeExtensions.tz = TimeZone.getTimeZone("GMT-16:00");

        listView = (ListView) findViewById(R.id.listView);
        twitterHastTagSubtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
        loadTweetProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        // Hidden until buildTweetList actually starts a search.
        loadTweetProgressBar.setVisibility(View.INVISIBLE);

        ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
        layout.setBackgroundResource(R.drawable.bg_views_default);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from the post
        // or hash tag screen shows a fresh search.
        buildTweetList();
    }

    private void buildTweetList() {

        // When offline no task is started, the current list is left as it is, and only a toast is
        // shown.
        if (Globals.isOnline(this)) {
            // Use the tweet AsyncTask to grab the items.
            TwitterLoadTweetAsyncTask loadTweetAsyncTask = new TwitterLoadTweetAsyncTask(this, twitterHashCode);
            loadTweetAsyncTask.execute();
            // Shown right after execute, and the task's onPreExecute also shows it through
            // loadingTweets.
            loadTweetProgressBar.setVisibility(View.VISIBLE);
        } else {
            ActivityUtility.showShortToastMessage(this, this.getResources().getString(R.string.missing_required_internet_prefix) + " update the list");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        // Saves only the username; the password is kept only in the static field.
        bundle.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
    }

    @Override
    public void loadingTweets() {
        loadTweetProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void tweetsLoaded(Tweet[] result) {
        // A null result means the search threw and the task returned null; an empty array is not
        // null, so it produces an empty list with no toast.
        if (result != null) {
            ArrayList<Tweet> listOfTweets = new ArrayList<Tweet>();
            for (int i = 0; i < result.length; i++) {
                listOfTweets.add(result[i]);
            }

            // Sorts newest first by the publish date parsed as a long: for dates 1000 and 2000,
            // compare(tweet1000, tweet2000) returns 1, so the 2000 tweet is placed first; a
            // non-numeric date makes parseLong throw.
            Comparator<Tweet> tweetComparator = new Comparator<Tweet>() {
                @Override
                public int compare(Tweet object1, Tweet object2) {

                    long unixTime1 = Long.parseLong(object1.getString("TWEET_PUBLISH_DATE"));
                    long unixTime2 = Long.parseLong(object2.getString("TWEET_PUBLISH_DATE"));

                    int i = 0;

                    if (unixTime1 < unixTime2) {
                        i = 1;
                    } else if (unixTime1 == unixTime2) {
                        i = 0;
                    } else if (unixTime1 > unixTime2) {
                        i = -1;
                    }

                    return i;
                }
            };

            Collections.sort(listOfTweets, tweetComparator);

            Tweet[] sortedEesult = new Tweet[listOfTweets.size()];
            sortedEesult = listOfTweets.toArray(sortedEesult);

            // A new adapter over the sorted array is created on every load, so the previous list
            // is replaced as a whole rather than merged.
            myAdapter = new TweetArrayAdapter(this, R.layout.twitter_row, sortedEesult);
            myAdapter.notifyDataSetChanged();
            listView.setAdapter(myAdapter);


        } else {
            Toast toast = Toast.makeText(this, "No tweets found for " + twitterHashCode, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 200);
            toast.show();
        }
        // Reached on both branches, so the progress bar is hidden whether or not tweets arrived.
        loadTweetProgressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result that carries no intent is ignored for every request code.
        if(intent != null){
            Bundle extras = intent.getExtras();
            boolean isComposeTweetAfterLogin = true;
            switch (requestCode) {
                case TWITTER_POST_VIEW:
                    String tweetTxt = extras.getString(QMBundleKeys.TWITTER_POST_TEXT);
                    // Posts the returned text and then searches again so the new tweet can appear
                    // in the list.
                    TwitterUtility.post(tweetTxt);
                    buildTweetList();
                    break;
                case TWITTER_SETTINGS_VIEW:
                    break;
                case TWITTER_LOGIN_VIEW:
                    username = extras.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME);
                    pwd = extras.getString(QMBundleKeys.TWITTER_LOGIN_PASSWORD);
                    // If either value is empty, both static fields are cleared so onCreate will
                    // not try to verify them.
                    if(!(username.equals("")) && !(pwd.equals(""))){
                        // Defaults to true when the extra is absent, which opens the post screen
                        // straight after login.
                        isComposeTweetAfterLogin = extras.getBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, true);
                        postTwitterCredentialActions(isComposeTweetAfterLogin);
                    }else{
                        username = null;
                        pwd = null;
                    }

                    break;
                case TWITTER_HASHTAGS_VIEW:
                    String hashtag = extras.getString(QMBundleKeys.TWITTER_HASH_TAG);
                    // Searches again and updates the subtitle only when the returned tag differs
                    // from the current one.
                    if (!twitterHashCode.equals(hashtag)) {
                        twitterHashCode = hashtag;
                        buildTweetList();
                        setTwitterHashCodeTitle();
                    }
                    break;
                default:
                    // Any request code not matched above is treated like a post result.
                    tweetTxt = extras.getString(QMBundleKeys.TWITTER_POST_TEXT);
                    TwitterUtility.post(tweetTxt);
                    break;
            }
        }

    }

    /**
     * Does nothing unless the flag is set; otherwise it opens the post screen with the current
     * tag, and that screen's result returns under TWITTER_POST_VIEW.
     */
    private void postTwitterCredentialActions(boolean isComposeTweetAfterLogin) {
        if(isComposeTweetAfterLogin){
            Bundle bundle = new Bundle();
            bundle.putString(QMBundleKeys.TWITTER_HASH_TAG, twitterHashCode);
            launchDetailsActivityForResult(this, bundle, "TwitterPostDetails", TWITTER_POST_VIEW);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.twitter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.refresh:
                buildTweetList();
                break;
            case R.id.settings:
                // Settings opens the login dialog when TwitterUtility reports no logged-in user,
                // and the logout dialog otherwise.
                if (!TwitterUtility.isUserLoggedIn()) {
                    TwitterUtility.showLoginDialog(this, false, "", twitterHashCode, "");
                } else {
                    TwitterUtility.showLogoutDialog(this);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setTwitterHashCodeTitle() {
        TextUtility.setText(twitterHastTagSubtitleTextView, twitterHashCode);
    }

    /**
     * Keeps its own reference to the sorted array and reads rows from it by position rather than
     * through the ArrayAdapter getters.
     */
    private class TweetArrayAdapter extends ArrayAdapter<Tweet> {

        Tweet[] adapterTweets;

        public TweetArrayAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public TweetArrayAdapter(Context context, int textViewResourceId,
                                 Tweet[] Tweets) {
            super(context, textViewResourceId, Tweets);
            adapterTweets = Tweets;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Reuses a recycled row when one is given and inflates the row layout only when there
            // is none.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
                view = inflater.inflate(R.layout.twitter_row, null);
            }

            Tweet tweet = adapterTweets[position];
            if (tweet != null) {

                TextView left = (TextView) view.findViewById(R.id.lefttext);
                TextView right = (TextView) view.findViewById(R.id.righttext);
                TextView bottomText = (TextView) view.findViewById(R.id.bottomtext);

                ImageView profileImageView = (ImageView) view.findViewById(R.id.userImageView);


                left.setTextColor(QMDefaultStyleSheet.getTwitterRowLeftColor());
                right.setTextColor(QMDefaultStyleSheet.getTwitterRowRightColor());
                bottomText.setTextColor(QMDefaultStyleSheet.getTwitterRowBottomColor());
                bottomText.setMovementMethod(LinkMovementMethod.getInstance());

                String authorName = tweet.getString("TWEET_AUTHOR_USERNAME");
                // The date is parsed here as milliseconds and divided by 1000 before formatting,
                // so 5000 becomes 5 seconds.
                long twitDate = Long.parseLong(tweet.getString("TWEET_PUBLISH_DATE"));//This is in milliseconds
                String imageUrl = tweet.getString("TWEET_AUTHOR_PICTURE_URI");

                left.setText(authorName);

                String tweetTime = DateTimeExtensions.showDelayedTimeFromDateTime(twitDate/1000, "MMM-dd");
                right.setText(tweetTime);
                bottomText.setText(tweet.getString("TWEET_CONTENT"));

                TextUtility.linkifyTextView(bottomText, "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "", null, null);

                TextUtility.linkifyTextView(bottomText, "(bit.ly/[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "http://", null, null);

                // The view's tag records which image URL it was last bound to, since rows are
                // reused.
                profileImageView.setTag(imageUrl);
                // AQuery loads the profile picture into this view with memory and file caching,
                // and shows the placeholder drawable when the load fails.
                qa.id(profileImageView).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);
            }

            return view;
        }

    }

    @Override
    protected void bindListViewContents(int resourceID) {
        //Stub to satisfy abstract class
    }

    @Override
    protected void bindContents() {
        setTwitterHashCodeTitle();
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextColor(twitterHastTagSubtitleTextView, QMDefaultStyleSheet.getRowHeaderTextColor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the application time zone that setupActivity replaced.
        DateTimeExtensions.tz = TimeZone.getTimeZone(Globals.TIMEZONE);

    }

    public static void setTwitterUser(UserAccountManager twitterUser) {
        TwitterFeedActivity.twitterUser = twitterUser;
    }

    /**
     * If TwitterUtility reports no logged-in user, the compose button opens the login dialog with
     * the tweet tags; otherwise it opens the post screen with the stored credentials and the
     * current tag.
     */
    @Override
    public void setRightMiddleBarButton(Context context, String name) {
        if(!TwitterUtility.isUserLoggedIn()){
            TwitterUtility.showLoginDialog(this, true, "", twitterTweetTags, "");
        }else{
            Bundle bundle = new Bundle();
            bundle.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
            bundle.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, pwd);
            bundle.putString(QMBundleKeys.TWITTER_HASH_TAG, twitterHashCode);
            launchDetailsActivityForResult(this, bundle, "TwitterPostDetails", TWITTER_POST_VIEW);
        }
    }

    @Override
    public void setCenterMiddleBarButton(Context context, String name) {
        Bundle bundle = new Bundle();
        // Opens the hash tag picker with an empty bundle; the chosen tag comes back under
        // TWITTER_HASHTAGS_VIEW.
        launchDetailsActivityForResult(this, bundle, "TwitterHashTagsDetails", TWITTER_HASHTAGS_VIEW);
    }

    @Override
    public void setLeftMiddleBarButton(Context context, String name) {
        // Empty intentionally
    }
}
