/*
 * Checks the exhibitor list with logos: rows grouped under category headers and a logo loaded from
 * the test server. It then follows a row to the details screen and checks that screen's website,
 * email and map actions. The second test covers the exhibitor search, first by company name and
 * then by booth number.
 */
package com.dralatix.conference.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.ExhibitionTestCase;
import com.dralatix.conference.exhibitor.details.ExhibitorDetailsActivity;
import com.dralatix.conference.search.ExhibitorSearchActivity;
import com.dralatix.server.ConferenceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExhibitorsActivityWithLogoTest extends ExhibitionTestCase {

	@Test
	public void exhibitorsShowOnceUnderEachCategoryAndATapShowsTheExhibitorsDetails() throws Exception {
		ConferenceServer.start();
		ExhibitorsActivityWithLogo exhibitors = openFromHome(ExhibitorsActivityWithLogo.class);
		ListView list = (ListView) exhibitors.findViewById(R.id.listView);
		// Each row is turned into text, "[name]" for a header row and "title booth" for any other,
		// so the whole list can be compared as one string.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = row(list, i);
			// A row counts as a header only if it contains a headerTextView.
			rows.add(row.findViewById(R.id.headerTextView) != null ? "[" + text(row, R.id.headerTextView) + "]"
					: text(row, R.id.exhibitorTitleTextView) + " " + text(row, R.id.boothNumberTextView));
		}
		// Expected: three category headers, each followed by two exhibitors.
		assertEquals("[[Consulting], Datapoint Consulting D21, Harbor Analytics D22, [Market Data], MarketGrid Inc B12, "
				+ "FastFeed Technologies B14, [Software], RefData Systems C03, LedgerLogic C07]", rows.toString());
		// Waits for row 1, the first exhibitor row, to show its logo from the server.
		waitForServerImage(list, 1, R.id.exhibitorLogo);

		// Row 2 is booth D22: 0 is the Consulting header, 1 is D21 and 2 is D22.
		tap(list, 2);
		Intent started = shadowOf(exhibitors).getNextStartedActivity();
		assertEquals(ExhibitorDetailsActivity.class.getName(), started.getComponent().getClassName());
		ExhibitorDetailsActivity harbor = follow(started);
		View details = harbor.findViewById(R.id.layout);
		assertEquals("Harbor Analytics", text(details, R.id.exhibitorName));
		assertEquals("D22", text(details, R.id.boothNumber));
		assertTrue(text(details, R.id.address).contains("60 Exchange Place"));
		assertEquals("Analytics and big data services for the buy side.", text(details, R.id.exhibitorDescription));
		assertEquals("Omar Haddad - Director", text(details, R.id.exhibitorContactNameAndTitle));
		assertEquals(View.VISIBLE, details.findViewById(R.id.exhibitorLogo).getVisibility());

		details.findViewById(R.id.exhibitorWebsiteUrl).performClick();
		Intent browser = shadowOf(harbor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8765/exhibitors/x6", browser.getDataString());
		details.findViewById(R.id.exhibitorContactEmail).performClick();
		// The email click starts a chooser intent, and the actual send intent is carried inside
		// EXTRA_INTENT.
		Intent email = shadowOf(harbor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@harboranalytics.example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The right button opens the interactive map with this exhibitor's booth in
		// "exhibitor_booth".
		harbor.findViewById(R.id.rightMiddleBarButton).performClick();
		Intent map = shadowOf(harbor).getNextStartedActivity();
		assertEquals(InteractiveMapsDetailsActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("D22", map.getStringExtra("exhibitor_booth"));
	}

	@Test
	public void theSearchKeyOpensTheExhibitorSearchByCompanyOrByBooth() throws Exception {
		ExhibitorsActivityWithLogo exhibitors = openFromHome(ExhibitorsActivityWithLogo.class);
		pressSearchKey(exhibitors);
		ExhibitorSearchActivity search = follow(shadowOf(exhibitors).getNextStartedActivity());

		// A company-name query; in search results the booth is shown with a "Booth number:"
		// prefix, unlike in the exhibitor list.
		ListView companies = typeSearch(search, "Data", 2);
		assertEquals("RefData Systems", text(row(companies, 0), R.id.exhibitorTitleTextView));
		assertEquals("Booth number: C03", text(row(companies, 0), R.id.boothNumberTextView));

		// After the scope switch the same box matches booth numbers, so B12 finds one exhibitor,
		// and tapping it opens details with ID 1.
		chooseScope(search, "Booth Number");
		ListView booths = typeSearch(search, "B12", 1);
		assertEquals("MarketGrid Inc", text(row(booths, 0), R.id.exhibitorTitleTextView));
		tap(booths, 0);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals("ExhibitorDetails", details.getStringExtra("detail_key"));
		assertEquals(1, details.getLongExtra("ID", -1));
	}
}
