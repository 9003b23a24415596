/*
 * Checks the Maps & Venue list and its two kinds of rows. The first venue has coordinates: its
 * details screen shows the name, address, phone and website, and a map centred on a tappable
 * marker. The header's map button opens the floor plan PDF. The third venue has only a floor plan,
 * so a tap on its row goes straight to the PDF viewer.
 */
package com.dralatix.conference.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dralatix.conference.Home.tapRow;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.PDFViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.conference.venue.details.VenueDetailsActivity;
import com.dralatix.server.ConferenceServer;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VenuesActivityTest extends AppTestCase {

	@Test
	public void aVenueWithCoordinatesShowsItsDetailsAndTheMapCentredOnItsMarker() throws Exception {
		VenuesActivity venues = Home.tap("Maps & Venue");
		assertEquals("Maps & Venue", text(venues, R.id.titleTextView));
		ListView list = (ListView) venues.findViewById(R.id.listView);
		// Three venues are listed. Row 0 has coordinates and row 2 has only a floor plan.
		assertEquals(3, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("New York Marriott Marquis", text(row, R.id.listTwoSubtitleRowTitle));
		assertEquals("1535 Broadway", text(row, R.id.listTwoSubtitleRowSubtitle));

		Intent details = tapRow(venues, list, 0);
		assertEquals("VenueDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		VenueDetailsActivity venue = follow(details);
		assertEquals("New York Marriott Marquis", text(venue, R.id.venueDetailsName));
		assertTrue(text(venue, R.id.venueDetailsAddress).startsWith("1535 Broadway"));
		assertTrue(text(venue, R.id.venueDetailsPhone).contains("+1 212 398 1900"));
		assertEquals("Website", text(venue, R.id.venueDetailsWebsite));

		MapView map = (MapView) venue.findViewById(R.id.venueDetailsMapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		// GeoPoint stores coordinates in microdegrees, that is degrees times one million, so the
		// centre is compared as integers.
		assertEquals(40758500, map.getMapCenter().getLatitudeE6());
		assertEquals(-73985800, map.getMapCenter().getLongitudeE6());
		assertEquals(14, map.getZoomLevel());

		// a tap on the marker goes to the topmost overlay that takes it: the venue's, which names it
		List<Overlay> overlays = map.getOverlays();
		GeoPoint marker = map.getMapCenter();
		boolean taken = false;
		// Overlays are tried from last to first, so the topmost one gets the tap first, and the
		// loop stops at the first one that returns true.
		for (int i = overlays.size() - 1; i >= 0 && !taken; i--) {
			taken = overlays.get(i).onTap(marker, map);
		}
		assertTrue(taken);
		// The marker's dialog must show the venue name as its title and the street address as its
		// message.
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("New York Marriott Marquis", dialog.getTitle());
		assertEquals("1535 Broadway", dialog.getMessage());

		// the header's map button opens the floor plan
		venue.findViewById(R.id.rightMiddleBarButton).performClick();
		Intent floorPlan = shadowOf(venue).getNextStartedActivity();
		assertEquals(PDFViewer.class.getName(), floorPlan.getComponent().getClassName());
		// The floor plan URL is built from the server's base URL, so the viewer loads it from the
		// running server.
		assertEquals(ConferenceServer.BASE_URL + "/docs/marriott_floorplan.pdf",
				floorPlan.getStringExtra(QMBundleKeys.PDF_VIEWER_PDF_URL));
	}

	@Test
	public void aVenueWithOnlyAFloorPlanOpensThePdf() throws Exception {
		VenuesActivity venues = Home.tap("Maps & Venue");
		ListView list = (ListView) venues.findViewById(R.id.listView);
		assertEquals("Exhibit Hall", text(list.getChildAt(2), R.id.listTwoSubtitleRowTitle));

		// This row starts the PDF viewer directly with the PDFDetails key instead of a venue
		// details screen.
		Intent pdf = tapRow(venues, list, 2);
		assertEquals("PDFDetails", pdf.getStringExtra(QMBundleKeys.DETAIL_KEY));
		assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
		assertEquals(ConferenceServer.BASE_URL + "/docs/exhibit_hall.pdf", pdf.getStringExtra(QMBundleKeys.PDF_VIEWER_PDF_URL));
	}
}
