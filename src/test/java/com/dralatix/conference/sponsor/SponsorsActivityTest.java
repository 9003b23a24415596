/*
 * Checks the sponsors screen against a running conference server. The list must group sponsors
 * under their level headers in a fixed order, and the first sponsor's logo must load from the
 * server. A tap on that sponsor opens the first sponsor details screen, which shows company,
 * contact, email, phone, logo and an HTML description in a web view. Taps on the URL, email and
 * phone and a link inside the description must each start the matching outside intent.
 */
package com.dralatix.conference.sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.ExhibitionTestCase;
import com.dralatix.conference.sponsor.details.SponsorDetailsActivity1;
import com.dralatix.server.ConferenceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SponsorsActivityTest extends ExhibitionTestCase {

	@Test
	public void sponsorsShowUnderTheirLevelsWithLogosAndATapShowsTheSponsorsDetails() throws Exception {
		// The server is started before the screen opens, so the logos and sponsor links can be
		// served.
		ConferenceServer.start();
		SponsorsActivity sponsors = openFromHome(SponsorsActivity.class);
		ListView list = (ListView) sponsors.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		// Flattens the mixed list into strings. Header rows become the level name in brackets and
		// sponsor rows become the company name, so the whole order can be compared with a single
		// string.
		for (int i = 0; i < list.getCount(); i++) {
			View row = row(list, i);
			rows.add(row.findViewById(R.id.headerTextView) != null ? "[" + text(row, R.id.headerTextView) + "]"
					: text(row, R.id.sponsorRowCompanyName));
		}
		assertEquals("[[Gold], Global Capital Bank, [Silver], MarketGrid Inc, RefData Systems, [Bronze], LedgerLogic, "
				+ "Harbor Analytics]", rows.toString());
		// Position 1 is the first sponsor, directly under the first level header at position 0.
		waitForServerImage(list, 1, R.id.sponsorRowLogo);

		tap(list, 1);
		Intent started = shadowOf(sponsors).getNextStartedActivity();
		assertEquals(SponsorDetailsActivity1.class.getName(), started.getComponent().getClassName());
		SponsorDetailsActivity1 bank = follow(started);
		View details = bank.findViewById(R.id.layout);
		assertEquals("Global Capital Bank", text(details, R.id.sponsorDetailsCompanyName));
		assertEquals("http://127.0.0.1:8765/sponsors/p1", text(details, R.id.sponsorDetailsCompanyURL));
		assertEquals("Alice Reed", text(details, R.id.sponsorDetailsContactName));
		assertEquals("sponsorship@globalcapitalbank.example.com", text(details, R.id.sponsorDetailsEmail));
		assertEquals("Tel : +1 212 555 0401", text(details, R.id.sponsorDetailsPhone));
		assertEquals(View.VISIBLE, details.findViewById(R.id.sponsorDetailsCompanyLogo).getVisibility());
		// The plain description view is hidden because the description text is rendered as HTML in
		// the web view checked below.
		assertEquals(View.GONE, details.findViewById(R.id.sponsorDetailsDescription).getVisibility());
		WebView description = (WebView) details.findViewById(R.id.sponsorDetailsDescriptionWebView);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<b>Global Capital Bank</b> is a Gold sponsor"));

		details.findViewById(R.id.sponsorDetailsCompanyURL).performClick();
		assertEquals("http://127.0.0.1:8765/sponsors/p1", shadowOf(bank).getNextStartedActivity().getDataString());
		details.findViewById(R.id.sponsorDetailsEmail).performClick();
		// The email tap starts a chooser, and the actual send intent is unwrapped from its
		// EXTRA_INTENT extra.
		Intent email = shadowOf(bank).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sponsorship@globalcapitalbank.example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		details.findViewById(R.id.sponsorDetailsPhone).performClick();
		// The phone view shows a label prefix before the number, but the dial intent's tel: URI
		// must carry only the number.
		assertEquals("tel:+1 212 555 0401", shadowOf(bank).getNextStartedActivity().getDataString());
		// Calling the web view client's shouldOverrideUrlLoading directly stands in for a tap on a
		// link in the description, which must open as an ACTION_VIEW intent.
		shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "http://127.0.0.1:8765/sponsors/p1");
		Intent link = shadowOf(bank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:8765/sponsors/p1", link.getDataString());
	}
}
