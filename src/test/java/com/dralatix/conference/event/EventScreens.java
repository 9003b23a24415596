package com.dralatix.conference.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.myschedule.MyScheduleViaWebserviceActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the event screens' tests: the extras the app gives a screen, and what a list shows. */
public class EventScreens {

	/** The extras a home button gives the component that names the class. */
	public static Bundle home(Class<?> type) {
		// The first component whose className matches wins, and its position in Globals.components
		// becomes component_index.
		for (int i = 0; i < Globals.components.size(); i++) {
			if (Globals.components.get(i).className.equals(type.getName())) {
				Bundle extras = new Bundle();
				extras.putInt("component_index", i);
				return extras;
			}
		}
		// Fails the test when no home button opens that class.
		throw new AssertionError("no home component " + type.getName());
	}

	/** The extras "EventDetails" gets for an event. */
	public static Bundle eventDetails(String eventId) {
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.DETAIL_KEY, "EventDetails");
		extras.putLong(QMBundleKeys.RECORD_ID, id(eventId));
		return extras;
	}

	/** The view of the agenda's day page at that position. */
	public static View page(EventsPagerActivity agenda, int position) {
		// The support pager tags each fragment android:switcher:<pager id>:<position>. A page it
		// has not created yet has no fragment, and page would then be null.
		Fragment page = agenda.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return page.getView();
	}

	/** The _id of an event. */
	public static long id(String eventId) {
		// RECORD_ID carries this _id, not the eventId.
		return new Event(eventId).getLong("_id");
	}

	/** What each row of a list shows: its event title, or its header text. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list whose adapter is not set yet gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows are built afresh from the adapter, so those off screen are read too.
			View row = adapter.getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.eventRowTitle);
			// Event rows, day headers and subtitle rows each use a different text view. A row with
			// none of them shows as an empty string.
			if (text == null) {
				text = (TextView) row.findViewById(R.id.headerTextView);
			}
			if (text == null) {
				text = (TextView) row.findViewById(R.id.listSubtitleRowTitle);
			}
			rows.add(text == null ? "" : text.getText().toString());
		}
		return rows;
	}

	/** What each row of a list shows in the given text view. */
	public static List<String> texts(ListView list, int textViewId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textViewId)).getText().toString());
		}
		return texts;
	}

	/** Opens My schedule from the home screen and waits for its call to the server, if it makes one. */
	public static List<String> mySchedule() throws Exception {
		MyScheduleViaWebserviceActivity schedule = AppTestCase.launch(MyScheduleViaWebserviceActivity.class,
				home(MyScheduleViaWebserviceActivity.class));
		View progress = schedule.findViewById(R.id.loadingProgressBar);
		// Only a shown progress bar means a server call is pending. It ends INVISIBLE, not GONE.
		if (progress.getVisibility() == View.VISIBLE) {
			AppTestCase.waitFor(() -> progress.getVisibility() == View.INVISIBLE);
		}
		return rows((ListView) schedule.findViewById(R.id.listView));
	}
}
