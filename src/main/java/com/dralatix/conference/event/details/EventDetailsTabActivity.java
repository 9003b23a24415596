/*
 * Shows an event's details on a tabbed screen built by the parent tab class. onCreate sets up the
 * views, binds the event, styles the views, creates the tabs and hides a tab, in that order. Tab
 * changes are received, but neither tab id triggers any action. A private helper checks
 * connectivity: when online it builds a web service callback that only logs the outcome, and when
 * offline it shows a toast.
 */
package com.dralatix.conference.event.details;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.FIS2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class EventDetailsTabActivity extends ParentTabDetailsActivity {

	/**
	 * Used as the log tag for the schedule callback messages.
	 */
	private static final String TAG = EventDetailsTabActivity.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_tab_details);
		setupActivity();
		bindContents();
		styleViews();
		setTabs();
		// hideTab runs after setTabs, so the tabs it acts on already exist.
		hideTab();

	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("tag1")) {
		} else {
			if (tabId.equals("tag2")) {
			}
		}
	}

	@Override
	protected void bindContents() {
		super.bindContents();
	}

	private void addToMyScheduleViaWS() {
		if (Globals.isOnline(EventDetailsTabActivity.this)) {
			// The callback only writes to the log and changes no UI or stored state.
			WebServiceCallback myScheduleCallback = new WebServiceCallback() {
				@Override
				public void webServiceCallback(final int requestCode,
						final String status, Object mObject) {
					Log.d(TAG, "Added to My Schedule");
				}

				@Override
				public void webServiceFail(Exception e, Object obj) {
					// The failure and list callbacks post their logging through runOnUiThread,
					// while the status callback logs directly on whichever thread calls it.
					EventDetailsTabActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "Failed to add to My Schedule");
						}
					});

				}

				@Override
				public void webServiceCallback(int requestCode, ArrayList<?> mArray) {
					EventDetailsTabActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "Added to My Schedule");
						}
					});
				}
			};
		} else {
			// The toast text is the internet-required resource prefix followed by " add to My
			// Agenda".
			ActivityUtility
					.showShortToastMessage(
							this,
							getResources()
									.getString(
											R.string.missing_required_internet_prefix)
									+ " add to My Agenda");
		}
	}
}
