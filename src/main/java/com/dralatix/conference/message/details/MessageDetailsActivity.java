/*
 * Shows one stored message. The From, To and reply controls change with the folder and the sender:
 * Inbox shows the sender, other folders the recipient, and "Admin" messages cannot be replied to.
 * When the body is empty and the device is online, it shows a progress dialog.
 * finishedReadingMessage posts the body to the UI thread and closes the dialog, while
 * failedReadingMessage closes it and shows an alert. The header links to the sender's or
 * recipient's attendee details, with a photo, when that attendee exists.
 */
package com.dralatix.conference.message.details;

import android.graphics.Bitmap;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class MessageDetailsActivity extends ParentDetailsActivity {
	private static final String TAG = MessageDetailsActivity.class
			.getSimpleName();

	/**
	 * Managed dialog ids used with showDialog, dismissDialog and onCreateDialog; ids this class
	 * does not handle go to the superclass.
	 */
	private static final int DIALOG_PROGRESS = 1212;
	private static final int DIALOG_WEBSERVICE_ALERT = 1213;
	private ProgressDialog progressDialog = null;

	private AQuery aq;

	private ImageView attendeeInfoIndicator;
	private ImageView fromAttendeeImageView;
	private LinearLayout fromAttendeeView;
	private TextView bodyTextView = null;
	private TextView fromTextView;
	private TextView toTextView;
	private View toLayout;
	private TextView subjectTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);
		// Creates aq, which bindContents uses to load the header image, so it must run before
		// bindContents.
		setupActivity();

		bodyTextView = (TextView) findViewById(R.id.messageDetailsBody);
		fromTextView = (TextView) findViewById(R.id.messageDetailsFrom);
		toTextView = (TextView) findViewById(R.id.messageDetailsTo);
		toLayout = findViewById(R.id.messageDetailsToLayout);
		subjectTextView = (TextView) findViewById(R.id.messageDetailsSubject);
		// dateTextView belongs to the parent, which reads its text when quoting the message in a
		// reply.
		dateTextView = (TextView) findViewById(R.id.messageDetailsDate);
		fromAttendeeView = (LinearLayout) findViewById(R.id.fromAttendeeView);
		fromAttendeeImageView = (ImageView) findViewById(R.id.fromAttendeeImageView);
		attendeeInfoIndicator = (ImageView) findViewById(R.id.attendeeInfoIndicator);

		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		aq = new AQuery(this);
	}

	@Override
	protected void bindContents() {
		// The sender and recipient are looked up by id, and exists() later decides whether the
		// header links to attendee details. The parent's onDestroy invalidates both, so they must
		// be assigned here.
		sender = new Attendee(mMessage.getString("senderId"));
		recipient = new Attendee(mMessage.getString("recipientId"));

		fromTextView.setText(mMessage.getString("senderName"));

		// folder comes from the launching intent and must be non-null here. Inbox shows the
		// sender's name, and any other folder shows the recipient's.
		if (folder.equals("Inbox")) {
			fromTextView.setText(mMessage.getString("senderName"));
		} else {
			fromTextView.setText(mMessage.getString("recipientName"));
		}

		// A recipient id of "ALL" marks a message to everyone, so the To text is the literal ALL
		// rather than a name.
		if (mMessage.getString("recipientId").equals("ALL")) {
			TextUtility.setText(toTextView, "ALL");
		} else {
			if (folder.equals("Inbox")) {
				TextUtility
						.setText(toTextView,
								mMessage.getString("recipientName"));
			} else {
				TextUtility.setText(toTextView,
						mMessage.getString("senderName"));
				toTextView.setVisibility(View.GONE);
				toLayout.setVisibility(View.GONE);
			}
		}

		if (mMessage.isMessageInboxType()) {
			toLayout.setVisibility(View.GONE);
		} else {
			toLayout.setVisibility(View.GONE);
		}

		subjectTextView.setText(mMessage.getString("subject"));

		try {
			// The pattern gives the abbreviated month, day and year, then 12-hour time with AM/PM.
			// If a NumberFormatException occurs, only a debug message is shown and the date view
			// keeps its layout text.
			String receivedTime = DateTimeExtensions.formatTime(
					(mMessage.getLong("sentTime")), "MMM d, yyyy - h:mm a");
			dateTextView.setText(receivedTime);
		} catch (NumberFormatException e) {
			Globals.showDebugMessage(this, e.getMessage());
		}

		// The body is downloaded on demand when it is not stored locally
		String body = mMessage.getString("body");
		if (!TextUtils.isEmpty(body)) {
			bodyTextView.setText(body);
		} else {
			if (Globals.isOnline(this)) {
				// This only shows the dialog. It stays open until finishedReadingMessage or
				// failedReadingMessage dismisses it.
				showDialog(DIALOG_PROGRESS);
			} else {
				ActivityUtility.showShortToastMessage(
						this,
						getResources().getString(
								R.string.missing_required_internet_prefix)
								+ " download message body");
			}
		}

		// Messages from "Admin" hide the reply button and show Admin as the name in every folder.
		// For other senders, reply is hidden only in Sent.
		if (mMessage.getString("senderId").equals("Admin")) {
			rightMiddleBarButton.setVisibility(View.INVISIBLE);
			fromTextView.setText("Admin");
		} else {
			if (folder.equals("Sent")) {
				rightMiddleBarButton.setVisibility(View.INVISIBLE);
			} else {
				rightMiddleBarButton.setVisibility(View.VISIBLE);
			}
		}

		// Only one side is linked: the sender in Inbox and the recipient in Sent, each only when
		// that attendee exists locally. Otherwise the indicator is hidden and the header is not
		// clickable.
		if (folder.equals("Inbox") && sender.exists()) {
			attendeeInfoIndicator.setVisibility(View.VISIBLE);
			fromAttendeeView.setClickable(true);
			fromAttendeeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putLong(QMBundleKeys.RECORD_ID, sender.getId());
					launchDetailsActivity(bundle, "AttendeeDetails");
				}
			});
			// AQuery loads mediumImageUrl using memory and file caching and no target width. It
			// falls back to the default messaging image and fades the image in.
			aq.id(fromAttendeeImageView).image(
					sender.getString("mediumImageUrl"), true, true, 0,
					R.drawable.image_messaging_default, (Bitmap) null, AQuery.FADE_IN);
		} else if (folder.equals("Sent") && recipient.exists()) {
			attendeeInfoIndicator.setVisibility(View.VISIBLE);
			fromAttendeeView.setClickable(true);
			fromAttendeeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putLong(QMBundleKeys.RECORD_ID, recipient.getId());
					launchDetailsActivity(bundle, "AttendeeDetails");
				}
			});
			aq.id(fromAttendeeImageView).image(
					recipient.getString("mediumImageUrl"), true, true, 0,
					R.drawable.image_messaging_default, (Bitmap) null, AQuery.FADE_IN);
		} else {
			attendeeInfoIndicator.setVisibility(View.GONE);
			fromAttendeeView.setClickable(false);
		}

	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void failedReadingMessage() {
		// The progress dialog is dismissed before the alert is shown. The alert cannot be
		// cancelled, and its OK button only closes it.
		dismissDialog(DIALOG_PROGRESS);

		showDialog(DIALOG_WEBSERVICE_ALERT);
	}

	@Override
	public void finishedReadingMessage(final Message newMessage) {

		// runOnUiThread makes the body update and the dismissal run on the UI thread, whichever
		// thread delivers the callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				bodyTextView.setText(newMessage.getString("body"));
				dismissDialog(DIALOG_PROGRESS);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PROGRESS:
			// ProgressDialog.show creates and displays an indeterminate spinner in one call. The
			// Activity keeps the result under this id for later dismissDialog calls.
			progressDialog = ProgressDialog
					.show(this, null,
							"Downloading message...",
							true);
			dialog = progressDialog;
			break;
		case DIALOG_WEBSERVICE_ALERT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Web Service failed  - ").setCancelable(false);

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			dialog = builder.create();

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;
	}

}
