/*
 * Opens the info booth list through the home screen's "more" entry and checks its three rows and
 * their titles. It then taps the first row and follows the started intent to the details screen.
 * That screen's title and web view HTML must come from the same booth.
 */
package com.dralatix.conference.infobooth;

import static com.dralatix.conference.Home.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.conference.infobooth.details.InfoBoothDetailsActivity;

import org.junit.Test;

public class InfoBoothsActivityTest extends AppTestCase {

	@Test
	public void theBoothsAreListedAndATapShowsTheBoothsContent() throws Exception {
		InfoBoothsActivity booths = Home.more(InfoBoothsActivity.class, "Info Booth");
		ListView list = (ListView) booths.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		assertEquals("Wi-Fi Access", text(list.getChildAt(0), R.id.infoBoothRowTitle));
		assertEquals("Getting Around", text(list.getChildAt(2), R.id.infoBoothRowTitle));

		// tapRow returns the intent the tap started; its DETAIL_KEY extra names the details
		// configuration.
		Intent details = tapRow(booths, list, 0);
		assertEquals("InfoBoothDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		InfoBoothDetailsActivity booth = follow(details);
		assertEquals("Wi-Fi Access", text(booth, R.id.titleTextView));
		// The booth content is loaded as a data string with a base URL rather than from a URL, so
		// the last loadDataWithBaseURL call is read.
		String html = shadowOf((WebView) booth.findViewById(R.id.qmWebViewWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Network: <b>FIS2012</b><br/>Password: <b>findata</b>"));
	}
}
