/*
 * Tests the briefcase screen for a logged-in attendee. It expects two documents in the list, and a
 * tap opens DocumentDetails with the record id of document D1. The long-press Remove item must
 * take the first document out of both the stored briefcase and the visible list.
 */
package com.dralatix.conference.briefcase;

import static com.dralatix.conference.Home.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.Home;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyBriefcase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BriefcaseActivityTest extends AppTestCase {

	@Test
	public void theAttendeesDocumentsAreListedATapOpensOneAndRemoveTakesItOut() throws Exception {
		// Jane is logged in because the stored briefcase checked later is the one for attendee A1.
		login("jane.doe@example.com", "fis2012");
		BriefcaseActivity briefcase = Home.tap("My Briefcase");
		ListView list = (ListView) briefcase.findViewById(R.id.listView);
		assertEquals(2, list.getCount());
		assertEquals("Opening Keynote Slides", text(list.getChildAt(0), R.id.listSubtitleRowTitle));
		assertEquals("Low-Latency Market Data Whitepaper", text(list.getChildAt(1), R.id.listSubtitleRowTitle));

		Intent document = tapRow(briefcase, list, 0);
		assertEquals("DocumentDetails", document.getStringExtra(QMBundleKeys.DETAIL_KEY));
		// The tapped row's record id is turned back into a Document so its documentId can be
		// compared with D1.
		assertEquals("D1", new Document(document.getLongExtra(QMBundleKeys.RECORD_ID, -1)).getString("documentId"));

		// a long press on the first row, then "Remove?"
		list.showContextMenuForChild(list.getChildAt(0));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Remove?", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
		shadowOf(menu).clickOnItem(0);

		// The store is checked at once, while the list is checked only after idle(100) gives the
		// screen time to refresh.
		assertEquals(1, MyBriefcase.getBriefcaseForAttendee("A1").getCount());
		idle(100);
		assertEquals(1, list.getCount());
		assertEquals("Low-Latency Market Data Whitepaper", text(list.getChildAt(0), R.id.listSubtitleRowTitle));
	}
}
