/*
 * Base screen for event details. It reads the record id from the launching intent, loads the
 * Event, finds the shared title, date, time, description and location views, and fills and colours
 * them. Subclasses set their layout and then call setupActivity before bindContents, because
 * binding uses the views found during setup. The right middle bar button toggles between adding
 * and removing the event from the user's schedule, based on a MySchedule lookup by event id and
 * attendee id. Confirming either dialog updates the stored entry and switches the button to the
 * opposite action.
 */
package com.dralatix.conference.event.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {

	protected TextView mTitleTextView;
	protected TextView mTimeLabelTextView;
	protected TextView mTimeTextView;
	protected TextView mDateLabelTextView;
	protected TextView mDateTextView;
	protected TextView mDescriptionTextView;
	protected TextView mEmptyTextView;

	protected TextView mLocationLabelTextView;
	protected TextView mLocationTextView;

	protected Event mEvent;
	protected MySchedule mMySchedule;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The launching intent is expected to carry RECORD_ID in its extras. Bundle.getLong
		// returns 0 if the key is absent.
		Bundle bundle = getIntent().getExtras();
		long event_id = bundle.getLong(QMBundleKeys.RECORD_ID);
		// mEvent is assigned before super.onCreate, so getDetailId and setRightMiddleBarButton,
		// which read it, already have an event if the parent calls them during its own onCreate.
		mEvent = new Event(event_id);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Each subclass layout supplies some of these ids, and findViewById returns null for any
		// id a layout lacks.
		mTitleTextView = (TextView) findViewById(R.id.eventDetailsTitle);
		mTimeLabelTextView = (TextView) findViewById(R.id.eventDetailsTimeLabel);
		mTimeTextView = (TextView) findViewById(R.id.eventDetailsTime);
		mDateLabelTextView = (TextView) findViewById(R.id.eventDetailsDateLabel);
		mDateTextView = (TextView) findViewById(R.id.eventDetailsDate);
		mDescriptionTextView = (TextView) findViewById(R.id.eventDetailsDescription);
		
		// Subclasses such as the info screen show this view when the event has no description.
		mEmptyTextView = (TextView) findViewById(R.id.empty);
		mLocationLabelTextView = (TextView) findViewById(R.id.eventDetailsLocationLabel);
		mLocationTextView = (TextView) findViewById(R.id.eventDetailsLocation);
	}

	@Override
	protected void bindContents() {
		
		
		// The start time is formatted with the pattern "EEEE, MMMM d yyyy": full weekday name,
		// full month name, day and four-digit year.
		TextUtility.setText(
				mDateTextView,
				DateTimeExtensions.formatTime(mEvent.getLong("startTime"),
						"EEEE, MMMM d yyyy"));
		// The stored description is HTML, which Html.fromHtml turns into styled text for the
		// TextView.
		TextUtility.setText(mDescriptionTextView,
				Html.fromHtml(mEvent.getString("description")));
		TextUtility.setText(mLocationTextView, mEvent.getString("location"));
		TextUtility.setText(mTitleTextView, mEvent.getString("title"));

		// The time text reads "start - end", with each part in "h:mm a" form, for example "9:05 AM
		// - 10:30 AM".
		TextUtility.setText(
				mTimeTextView,
				new StringBuilder(String.valueOf(DateTimeExtensions.formatTime(
						mEvent.getLong("startTime"), "h:mm a"))).append(" - ")
						.append(DateTimeExtensions.formatTime(
								mEvent.getLong("endTime"), "h:mm a"))
						.toString());

		// Colours are applied after the text is set, and a subclass override of styleViews runs
		// here too.
		styleViews();

		// The schedule toggle is set up only when the parent has created a right middle bar button
		// that isn't GONE.
		if (rightMiddleBarButton != null
				&& rightMiddleBarButton.getVisibility() != View.GONE) {
			mMySchedule = new MySchedule(mEvent.getString("eventId"),
					User.getUserAttendeeId());
			// A MySchedule whose eventId is empty is treated as having no schedule entry for this
			// event and attendee, so the button offers Add. Otherwise it offers Remove.
			if (TextUtils.isEmpty(mMySchedule.getString("eventId"))) {
				setRightBarButtonToAddToMySchedule();
			} else {
				setRightBarButtonToRemoveFromMySchedule();
			}
			mMySchedule.invalidate();
		}

	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mTitleTextView,
				QMDefaultStyleSheet.getEventDetailsTitleColor());
		TextUtility.setTextColor(mDescriptionTextView,
				QMDefaultStyleSheet.getEventDetailsDescriptionColor());
		TextUtility.setTextColor(mLocationLabelTextView,
				QMDefaultStyleSheet.getEventDetailsLocationLabelColor());
		TextUtility.setTextColor(mLocationTextView,
				QMDefaultStyleSheet.getEventDetailsLocationColor());
		TextUtility.setTextColor(mTimeLabelTextView,
				QMDefaultStyleSheet.getEventDetailsTimeLabelColor());

		TextUtility.setTextColor(mTimeTextView,
				QMDefaultStyleSheet.getEventDetailsTimeColor());
		// Event date
		TextUtility.setTextColor(mDateLabelTextView,
				QMDefaultStyleSheet.getEventDetailsDateLabelColor());
		TextUtility.setTextColor(mDateTextView,
				QMDefaultStyleSheet.getEventDetailsDateColor());

	}

	/**
	 * The dialog can't be cancelled with Back. Only Yes stores the entry and switches the button
	 * to Remove, and No just dismisses the dialog.
	 */
	protected OnClickListener addToMyScheduleOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ParentDetailsActivity.this);
			builder.setMessage(
					TextUtility
							.getTextFromResource(ParentDetailsActivity.this,
									R.string.MySchedule_addToMyScheduleMessage))
					.setCancelable(false)
					.setTitle("Add to Schedule")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int id) {
									addToMySchedule();
									// The button switches even when addToMySchedule has caught an
									// exception, because that method reports failures and then
									// returns normally.
									setRightBarButtonToRemoveFromMySchedule();
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	/**
	 * Works like the add listener in reverse: Yes inactivates the stored entry and switches the
	 * button back to Add.
	 */
	protected OnClickListener removeFromMyScheduleOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ParentDetailsActivity.this);
			builder.setMessage(
					TextUtility
							.getTextFromResource(
									ParentDetailsActivity.this,
									R.string.MySchedule_RemoveFromMyScheduleMessage))
					.setCancelable(false)
					.setTitle("Remove from Schedule")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int id) {
									removeFromMySchedule();
									setRightBarButtonToAddToMySchedule();
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	private void setRightBarButtonToAddToMySchedule() {
		// Both setters use rightMiddleBarButton directly. bindContents checks it for null first,
		// but setRightMiddleBarButton does not.
		rightMiddleBarButton.setOnClickListener(addToMyScheduleOnClickListener);
		rightMiddleBarButton.setBackgroundResource(R.drawable.button_add);
	}
	
	private void setRightBarButtonToRemoveFromMySchedule() {
		rightMiddleBarButton
				.setOnClickListener(removeFromMyScheduleOnClickListener);
		rightMiddleBarButton.setBackgroundResource(R.drawable.button_remove);
	}

	private void removeFromMySchedule() {
		try {
			// The existing entry is found by event id and attendee id and marked inactive rather
			// than deleted. Any exception is shown as a debug message and logged, not rethrown.
			MySchedule ms = new MySchedule(mEvent.getString("eventId"),
					User.getUserAttendeeId());
			ms.inactivate();
		} catch (Exception e) {
			Globals.showDebugMessage(ParentDetailsActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT);
			Log.e("Failed to add to MySchedule: ", e.getMessage());
		}
	}

	private void addToMySchedule() {
		try {
			// create builds the entry from the whole Event and the attendee id, and save stores
			// it. Exceptions are reported and not rethrown, as in removeFromMySchedule.
			MySchedule ms = new MySchedule().create(mEvent,
					User.getUserAttendeeId());
			ms.save();
		} catch (Exception e) {
			Globals.showDebugMessage(ParentDetailsActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT);
			Log.e("Failed to add to MySchedule: ", e.getMessage());
		}
	}

	@Override
	protected String getDetailId() {
		// Returns the string eventId, not the numeric record id that was used to load the event.
		return mEvent.getString("eventId");
	}

	@Override
	public void setRightMiddleBarButton(Context context, String title) {
		// Makes the same add-or-remove choice as bindContents, but without the null or visibility
		// check. The context and title arguments are not used.
		mMySchedule = new MySchedule(mEvent.getString("eventId"),
				User.getUserAttendeeId());
		if (TextUtils.isEmpty(mMySchedule.getString("eventId"))) {
			setRightBarButtonToAddToMySchedule();
		} else {
			setRightBarButtonToRemoveFromMySchedule();
		}
		mMySchedule.invalidate();
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String title) {
	}
}
