package com.dralatix.conference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.server.ConferenceServer;

/** Reaches the app's screens as the user does, against the backend replacement: a home button, or an item of More. */
public final class Home {

	private Home() {
	}

	/** Starts the app, taps the home button of the component with that title and returns the screen it starts. */
	public static <T extends Activity> T tap(String title) throws Exception {
		ConferenceServer.start();
		return tap(AppTestCase.launchApp(), title);
	}

	/** Taps the button of the component with that title on that home screen and returns the screen it starts. */
	public static <T extends Activity> T tap(ApplicationStart home, String title) throws Exception {
		// Integer.valueOf makes the tag comparison an Integer equals match on the component index.
		View button = home.findViewById(R.id.horizontalPager).findViewWithTag(Integer.valueOf(index(title)));
		button.performClick();
		// getNextStartedActivity gives null when the tap started nothing, and follow then throws.
		return AppTestCase.follow(shadowOf(home).getNextStartedActivity());
	}

	/** Starts the app and opens the item of More with that title, with the extras More gives it. */
	public static <T extends Activity> T more(Class<T> type, String title) throws Exception {
		ConferenceServer.start();
		AppTestCase.launchApp();
		// More is found by its title like any other component.
		int more = index("More");
		Bundle extras = new Bundle();
		extras.putInt("component_index", more);
		// The last matching title wins. If none matches, list_item_index is left out of the
		// extras.
		for (int i = 0; i < Globals.components.get(more).listItems.size(); i++) {
			if (Globals.components.get(more).listItems.get(i).title.equals(title)) {
				extras.putInt("list_item_index", i);
			}
		}
		// Started directly with the extras, rather than through a tap on More.
		return AppTestCase.launch(type, extras);
	}

	/** Taps the row of the list and returns the intent the screen started. */
	public static Intent tapRow(Activity screen, ListView list, int position) {
		// getChildAt is offset by the first visible position, so only rows on screen can be
		// tapped.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		return shadowOf(screen).getNextStartedActivity();
	}

	private static int index(String title) {
		for (int i = 0; i < Globals.components.size(); i++) {
			QMComponent component = Globals.components.get(i);
			// Titles are compared exactly, and the first component with that title is used.
			if (component.title.equals(title)) {
				return i;
			}
		}
		throw new AssertionError("no home component " + title);
	}
}
