/*
 * Tests the agenda pager and the event search. The agenda is launched after launchApp with the
 * extras of its home button, then idled so EventScreens.page can find the day fragments by their
 * switcher tags. Each page has a title, previous and next buttons, and a list whose rows
 * EventScreens.rows reads. Row taps are checked through the started EventDetails intent, whose
 * record id must equal the _id of the expected event.
 */
package com.dralatix.conference.event;

import static com.dralatix.conference.event.EventScreens.home;
import static com.dralatix.conference.event.EventScreens.id;
import static com.dralatix.conference.event.EventScreens.page;
import static com.dralatix.conference.event.EventScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.details.EventDetailsTabActivity;
import com.dralatix.conference.search.EventSearchActivity;

import java.util.Arrays;

import org.junit.Test;

public class EventsPagerActivityTest extends AppTestCase {

	@Test
	public void eachDayIsAPageOfItsEventsPreviousAndNextMoveAndATapOpensTheEvent() throws Exception {
		// Runs before the agenda launch; home then looks up the agenda's index in
		// Globals.components.
		launchApp();
		EventsPagerActivity agenda = launch(EventsPagerActivity.class, home(EventsPagerActivity.class));
		// Idling lets the pager attach its page fragments before page looks them up by tag.
		idle(100);
		ViewPager pager = (ViewPager) agenda.findViewById(R.id.pager);
		// The agenda has three day pages, and the first one is current.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		View monday = page(agenda, 0);
		assertEquals("Mon", ((TextView) monday.findViewById(R.id.eventsTitlebar)).getText().toString());
		// On the first page there is no earlier day, so the previous button is hidden.
		assertEquals(View.INVISIBLE, monday.findViewById(R.id.eventsPrevButton).getVisibility());
		assertEquals(Arrays.asList("Registration and Breakfast", "Opening Keynote: The Future of Financial Information",
				"Panel: Reference Data Management", "Networking Lunch", "Low-Latency Market Data",
				"Regulatory Reporting after Dodd-Frank"), rows((ListView) monday.findViewById(R.id.listView)));

		monday.findViewById(R.id.eventsNextButton).performClick();
		idle(100);
		assertEquals(1, pager.getCurrentItem());
		View tuesday = page(agenda, 1);
		assertEquals("Tue", ((TextView) tuesday.findViewById(R.id.eventsTitlebar)).getText().toString());
		ListView tuesdayList = (ListView) tuesday.findViewById(R.id.listView);
		assertEquals("Keynote: Big Data in Capital Markets", rows(tuesdayList).get(0));
		tap(tuesdayList, 0);
		Intent details = shadowOf(agenda).getNextStartedActivity();
		assertEquals(EventDetailsTabActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("EventDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		// The first Tuesday row is event E7, compared by _id because the intent carries the
		// numeric record id.
		assertEquals(id("E7"), details.getLongExtra(QMBundleKeys.RECORD_ID, -1));

		tuesday.findViewById(R.id.eventsPrevButton).performClick();
		idle(100);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void anEventWithAnEmptyTabOpensWithThatTabHidden() throws Exception {
		launchApp();
		EventsPagerActivity agenda = launch(EventsPagerActivity.class, home(EventsPagerActivity.class));
		idle(100);
		// Row 2 of Monday is the reference data panel, the event expected to have a hidden last
		// tab.
		tap((ListView) page(agenda, 0).findViewById(R.id.listView), 2);

		EventDetailsTabActivity details = follow(shadowOf(agenda).getNextStartedActivity());
		assertEquals("Panel: Reference Data Management", text(details, R.id.eventDetailsTitle));
		TabWidget tabs = details.getTabWidget();
		assertEquals(4, tabs.getChildCount());
		assertEquals(View.VISIBLE, tabs.getChildAt(2).getVisibility());
		// The hidden tab is set to GONE, not removed, so the widget still counts four tabs.
		assertEquals(View.GONE, tabs.getChildAt(3).getVisibility());
	}

	@Test
	public void theSearchButtonOpensTheEventSearchWhoseTypedTitleFiltersTheEvents() throws Exception {
		launchApp();
		EventsPagerActivity agenda = launch(EventsPagerActivity.class, home(EventsPagerActivity.class));
		// No idle is needed here, because only the bar button is clicked and no page is read.
		agenda.findViewById(R.id.rightMiddleBarButton).performClick();
		Intent started = shadowOf(agenda).getNextStartedActivity();
		assertEquals(EventSearchActivity.class.getName(), started.getComponent().getClassName());

		EventSearchActivity search = follow(started);
		((EditText) search.findViewById(R.id.searchEditText)).setText("keynote");
		ListView results = (ListView) search.findViewById(R.id.searchListView);
		// Results appear as the text is matched, so the test waits until the adapter holds the
		// three keynote matches.
		waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("Opening Keynote: The Future of Financial Information", "Keynote: Big Data in Capital Markets",
				"Closing Keynote: Data as an Asset"), rows(results));

		tap(results, 2);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals("EventDetails", details.getStringExtra(QMBundleKeys.DETAIL_KEY));
		// The third match, the closing keynote, is event E14.
		assertEquals(id("E14"), details.getLongExtra(QMBundleKeys.RECORD_ID, -1));
	}
}
