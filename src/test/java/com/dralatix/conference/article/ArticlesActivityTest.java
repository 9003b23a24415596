/*
 * Tests the news screen, from the home button through an article's details to its online link. The
 * JVM default time zone is set to New York before each test and restored after it, so the expected
 * date texts hold and later tests see the zone they started with. The test follows the tapped
 * row's intent into the details activity and reads the web view's last loaded HTML. It then checks
 * the two clicks that open the article's server URL.
 */
package com.dralatix.conference.article;

import static com.dralatix.conference.Home.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.server.ConferenceServer;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ArticlesActivityTest extends AppTestCase {

	/**
	 * The default zone seen before the test, kept so backHome can restore it; null until
	 * atTheConference runs.
	 */
	private TimeZone deviceZone;

	/** The device is at the conference, in New York. */
	@Before
	public void atTheConference() {
		deviceZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@After
	public void backHome() {
		TimeZone.setDefault(deviceZone);
	}

	@Test
	public void theNewsIsListedNewestFirstAndATapShowsTheArticleWhichOpensOnline() throws Exception {
		ArticlesActivity news = Home.tap("News");
		ListView list = (ListView) news.findViewById(R.id.listView);
		assertEquals(4, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("FIS 2012 opens in New York", text(row, R.id.listSubtitleRowTitle));
		// This expected date text is checked under the New York default set by atTheConference.
		assertEquals("Monday, June 25 2012", text(row, R.id.listSubtitleRowSubtitle));
		assertEquals("Keynote speakers announced", text(list.getChildAt(3), R.id.listSubtitleRowTitle));

		Intent details = tapRow(news, list, 0);
		assertEquals("ArticleDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		ArticleDetailsActivity article = follow(details);
		assertEquals("FIS 2012 opens in New York", text(article, R.id.articleDetailTitle));
		assertEquals("Posted on Monday, June 25 2012", text(article, R.id.articleDetailBody));
		// The body is read from the Robolectric WebView shadow's last loaded data, because the
		// loaded HTML is not exposed as view text.
		String body = shadowOf((WebView) article.findViewById(R.id.qmWebViewWebView)).getLastLoadData().data;
		assertTrue(body.contains("More than 400 data professionals meet at the Marriott Marquis"));

		Uri link = Uri.parse(ConferenceServer.BASE_URL + "/news/1");
		article.findViewById(R.id.articleViewOnlineButton).performClick();
		Intent online = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals(link, online.getData());
		// Only the view-online intent is checked for the browser package; the title click below
		// checks action and data alone.
		assertEquals("com.android.browser", online.getComponent().getPackageName());
		article.findViewById(R.id.articleDetailTitle).performClick();
		Intent title = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, title.getAction());
		assertEquals(link, title.getData());
	}
}
