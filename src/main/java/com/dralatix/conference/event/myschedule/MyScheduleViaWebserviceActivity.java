/*
 * Shows the events linked to the current user's attendee id, grouped by event date, and can
 * refresh those links from a JSON-RPC web service. onCreate loads the local events and starts a
 * request with a progress bar when the static checkSchedule flag is set. On status 200 the list
 * callback saves every returned AttendeeEventLink, then rebinds from the local database on the UI
 * thread, so the stored links appear in the list. The callback then clears the flag, so later
 * screens skip the request.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ProgressBar;

import com.dralatix.FIS2012.R;
import com.dralatix.conference.event.ParentActivity;
import com.dralatix.conference.event.adapter.EventHeaderRowAdapter;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class MyScheduleViaWebserviceActivity extends ParentActivity {

	private static final String TAG = MyScheduleViaWebserviceActivity.class
			.getSimpleName();
	private EventHeaderRowAdapter mAdapter;
	private ArrayList<Event> mListOfEvents;

	protected ProgressBar loadingProgressBar;

	/**
	 * Shared by all instances. The list callback sets it to false whatever the status code, while
	 * the string callback and the failure callback set it back to true, so a failed fetch is
	 * retried on the next onCreate.
	 */
	public static boolean checkSchedule = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

		setupActivity();
		
		mCursor = Event.getEventsByAttendeeId(User.getUserAttendeeId());
		
		if (checkSchedule) {
			getMyScheduleFromWebservice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRowContentView(R.layout.events_row);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Event.getEventsByAttendeeId(User.getUserAttendeeId());

		if (mCursor == null) {
			mCursor.close();
		}
		manageCursor(mCursor, TAG);
		showCursorCount(mCursor, TAG);

		if (mCursor.getCount() == 0) {
			setBackground(R.drawable.bg_my_schedule);
		} else {
			int bgResource = getResources().getIdentifier(
					qComponent.background, "drawable", getPackageName());
			setBackground(bgResource);

		}

		try {
			// Rows are grouped under "eventDate" headers. On failure the method returns before any
			// adapter is set.
			mListOfEvents = Event.getEventsAndHeaders(mCursor, "eventDate", -1);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return;
		}

		mAdapter = new EventHeaderRowAdapter(this, R.layout.events_row,
				R.layout.list_view_header, mListOfEvents, true, Event.class,
				mListView);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onListClick);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == mListView.getId()) {
			menu.setHeaderTitle("Edit");
			menu.add(TextUtility.getTextFromResource(this,
					R.string.MySchedule_removeScheduleWarning));
		}
	}

	private void getMyScheduleFromWebservice() {
		// The request is sent with an empty argument, and its result arrives through
		// myScheduleWebserviceCallback.
		new JSONRPCWebService(myScheduleWebserviceCallback, null)
				.getMySchedule("");
		showLoadingProgressBar();
	}
	
	WebServiceCallback myScheduleWebserviceCallback = new WebServiceCallback() {
		
		@Override
		public void webServiceCallback(int errorCode, String result, Object loadObject) {
			checkSchedule = true;
		}
		
		@Override
		public void webServiceFail(Exception e, Object loadObject) {
			checkSchedule = true;
			hideLoadingProgressBar();
		}
		
		@Override
		public void webServiceCallback(int errorCode,
				ArrayList<?> listOfAttendeeEventLinks) {
			// Only status 200 stores links, and an empty list stores nothing and skips the rebind.
			// Any other code shows a short toast instead.
			if (errorCode == 200) {
				if (!listOfAttendeeEventLinks.isEmpty()) {
					ArrayList<AttendeeEventLink> myScheduleAttendeeEventLinks = (ArrayList<AttendeeEventLink>) listOfAttendeeEventLinks;
					for (AttendeeEventLink attendeeEventLink : myScheduleAttendeeEventLinks) {
						try {
							// Each link is saved on its own, so a failing save is printed and the
							// remaining links are still stored.
							attendeeEventLink.save();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The rebind changes views, so it is posted to the UI thread whatever thread
					// delivers this callback.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							bindListViewContents(getRowLayout());
						}
					});
				}
			} else {
				ActivityUtility
						.showShortToastMessage(
								MyScheduleViaWebserviceActivity.this,
								"Was unable to retrieve your Schedule. Please try again later.");
			}

			checkSchedule = false;
			hideLoadingProgressBar();
		}
	};

	/**
	 * Both helpers post their visibility change through runOnUiThread, so the web service
	 * callbacks can call them.
	 */
	private void showLoadingProgressBar() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void hideLoadingProgressBar() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.INVISIBLE);
			}
		});
	}

}
