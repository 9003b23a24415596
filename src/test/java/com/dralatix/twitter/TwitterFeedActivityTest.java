/*
 * Exercises the More > Twitter feed under Robolectric: opening it, logging in through the Twitter
 * login dialog, composing tweets, the settings menu, and the hashtag picker. The @Before method
 * clears TwitterUtility's static login fields, so each test starts logged out. The helpers chain.
 * openTwitter() opens the feed and waits for it to load. A tap that needs a login shows the dialog
 * that logInToTwitter() fills. Once logged in, the feed starts a compose screen for a result,
 * which tweet() drives and hands back before waiting for the feed's progress bar to hide.
 */
package com.dralatix.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.generic.GenericListActivityTest;
import com.dralatix.utility.TwitterUtility;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The hashtag feed of the More > Twitter item, composing after a Twitter login, the hashtag picker. */
public class TwitterFeedActivityTest extends AppTestCase {

	@Before
	public void noTwitterUserYet() throws Exception {
		// The fields are static, so they are set with a null target, and they would otherwise
		// carry a login from one test into the next.
		for (String name : new String[] { "twitterUser", "userName", "password" }) {
			Field field = TwitterUtility.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static TwitterFeedActivity openTwitter() throws Exception {
		TwitterFeedActivity feed = follow(GenericListActivityTest.tap(GenericListActivityTest.openMore(), "Twitter"));
		waitFor(() -> feed.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
		return feed;
	}

	/** Fills the Twitter login dialog that is showing and taps its Log in button. */
	static void logInToTwitter(String user, String password) {
		// The latest alert dialog must be the login dialog, so a wrong dialog fails on the title
		// rather than on a missing field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Twitter login", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.twitterUsername)).setText(user);
		((EditText) dialog.findViewById(R.id.twitterPwd)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click's work before callers check the login state or toasts.
		idle(10);
	}

	/** Writes the tweet on the compose screen the feed started and hands the result back to the feed. */
	static void tweet(TwitterFeedActivity feed, String text) throws Exception {
		// The get call takes the intent off the queue, so each tweet() call uses the compose
		// screen that the click before it started.
		IntentForResult compose = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals("TwitterPostDetails", compose.intent.getStringExtra("detail_key"));
		TwitterPostActivity post = follow(compose.intent);
		((EditText) post.findViewById(R.id.twitterTweet)).setText(text);
		post.findViewById(R.id.twitterTweetSend).performClick();
		assertTrue(post.isFinishing());
		// receiveResult hands the post's result code and intent to the feed as its activity
		// result. The feed then reloads, and the wait ends when its progress bar hides.
		shadowOf(feed).receiveResult(compose.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		waitFor(() -> feed.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
	}

	static String row(TwitterFeedActivity feed, int position, int id) {
		ListView list = (ListView) feed.findViewById(R.id.listView);
		// The row view is built straight from the adapter rather than from the list's children, so
		// position counts from the adapter's first item.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aTweetComposedAfterLoginIsFoundByTheFeedNewestFirst() throws Exception {
		TwitterFeedActivity feed = openTwitter();
		assertEquals("#FIS2012", ((TextView) feed.findViewById(R.id.subtitleTextView)).getText().toString());

		feed.findViewById(R.id.rightMiddleBarButton).performClick();
		logInToTwitter("fisfan", "secret");
		// peek leaves the intent queued, so tweet() below takes this same compose screen.
		IntentForResult compose = shadowOf(feed).peekNextStartedActivityForResult();
		TwitterPostActivity post = follow(compose.intent);
		assertEquals("  #FIS2012", ((EditText) post.findViewById(R.id.twitterTweet)).getText().toString());
		// The prefill "  #FIS2012" has ten characters, so 130 remain of 140.
		assertEquals("130", ((TextView) post.findViewById(R.id.charactersLeftTextView)).getText().toString());
		tweet(feed, "Keynote hall is full #FIS2012 " + System.nanoTime());

		// Already logged in, so this tap goes straight to a compose screen without a login dialog.
		feed.findViewById(R.id.rightMiddleBarButton).performClick();
		String second = "Coffee on level 5 #FIS2012 " + System.nanoTime();
		tweet(feed, second);
		// Newest first: the later tweet is row 0, shown under the user fisfan, and the earlier
		// tweet is row 1.
		assertEquals(second, row(feed, 0, R.id.bottomtext));
		assertEquals("fisfan", row(feed, 0, R.id.lefttext));
		assertTrue(row(feed, 1, R.id.bottomtext).startsWith("Keynote hall is full #FIS2012"));
	}

	@Test
	public void aTweetsAgeDoesNotDependOnTheDeviceZone() throws Exception {
		openTwitter();
		TimeZone deviceZone = TimeZone.getDefault();
		// The default zone is global to the JVM, so it is restored in finally. The age is computed
		// from epoch seconds, so three hours back must read "3 hours ago" in any zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			long threeHoursAgo = System.currentTimeMillis() / 1000 - 3 * 60 * 60;
			assertEquals("3 hours ago", DateTimeExtensions.showDelayedTimeFromDateTime(threeHoursAgo, "MMM-dd"));
		} finally {
			TimeZone.setDefault(deviceZone);
		}
	}

	@Test
	public void anEmptyPasswordIsRefusedAndTheMenuLogsInAndOut() throws Exception {
		TwitterFeedActivity feed = openTwitter();
		shadowOf(feed).clickMenuItem(R.id.settings);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		logInToTwitter("fisfan", "");
		assertEquals("Please enter a username and password", ShadowToast.getTextOfLatestToast());
		assertFalse(TwitterUtility.isUserLoggedIn());
		// An empty password is refused: nobody is logged in, a toast appears, and a new login
		// dialog replaces the first.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());

		logInToTwitter("fisfan", "secret");
		assertTrue(TwitterUtility.isUserLoggedIn());
		// Logging in from the menu starts no compose screen, unlike the compose button.
		assertNull(shadowOf(feed).getNextStartedActivity());

		// Once logged in, the same menu item shows a logout dialog instead.
		shadowOf(feed).clickMenuItem(R.id.settings);
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Twitter logout", shadowOf(logout).getTitle().toString());
		logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(TwitterUtility.isUserLoggedIn());
	}

	@Test
	public void theCenterButtonPicksAHashtagOfTheConfigForTheSearch() throws Exception {
		TwitterFeedActivity feed = openTwitter();
		feed.findViewById(R.id.centerMiddleBarButton).performClick();
		IntentForResult picker = shadowOf(feed).getNextStartedActivityForResult();
		TwitterHashTagsActivity tags = follow(picker.intent);
		ListView list = (ListView) tags.findViewById(R.id.listView);
		// The picker lists three hashtags; clicking position 2 picks the third, which the feed
		// then searches.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());

		shadowOf(feed).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		waitFor(() -> feed.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
		assertEquals("#LEI", ((TextView) feed.findViewById(R.id.subtitleTextView)).getText().toString());
		// The search finds no tweets for #LEI, so the feed reports that with a toast after the
		// reload.
		assertEquals("No tweets found for #LEI", ShadowToast.getTextOfLatestToast());
	}
}
