/*
 * Fills message list rows from a cursor and answers filter queries for one folder. Each row is
 * read into a Message, and the code picks the sender or recipient name by folder, formats the sent
 * time, and shows an unread marker. Filtering uses the search type stored in the base class to
 * choose which Message query to run. This class overrides bindView itself, so the base class's
 * bindContents and styleContents hooks are not called for these rows.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Message;

public class MessageRowCursorAdapter extends QMCursorAdapter implements
		Filterable {

	/**
	 * Search type codes compared in runQueryOnBackgroundThread; the base class's search type is 0
	 * until set, and 0 falls to the default branch, which searches by sender.
	 */
	public final static int SEARCH_BY_SENDER = 1;
	public final static int SEARCH_BY_RECIPIENT = 2;
	public final static int SEARCH_BY_SUBJECT = 3;
	public final static int SEARCH_BY_CONTENTS = 4;
	/**
	 * Folder name that drives the name column and every filter query; bindView compares it to
	 * "Inbox" case-sensitively.
	 */
	private String folder;

	private final LayoutInflater mInflater;
	private int layout;

	public MessageRowCursorAdapter(Context context, Cursor c, int layout,
			String folder) {
		// Passes autoRequery true and allowListItemClick true, so the base isEnabled reports every
		// row as clickable.
		super(context, c, layout, true, true);
		mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.folder = folder;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View v = mInflater.inflate(layout, parent, false);

		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView dateTextView = (TextView) view
				.findViewById(R.id.messageRowDate);
		TextView senderTextView = (TextView) view
				.findViewById(R.id.messageRowSender);
		TextView subjectTextView = (TextView) view
				.findViewById(R.id.messageRowSubject);
		ImageView messageUndreadIndImageView = (ImageView) view
				.findViewById(R.id.messageUnreadIndImageView);

		dateTextView.setTextColor(QMDefaultStyleSheet
				.getMessageRowDateTimeColor());
		senderTextView.setTextColor(QMDefaultStyleSheet
				.getMessageRowSenderColor());
		subjectTextView.setTextColor(QMDefaultStyleSheet
				.getMessageRowSubjectColor());

		// Reads the columns from the cursor's current row, which the framework has already moved
		// to the position being bound.
		Message message = new Message(cursor);
		// Inbox rows show the sender, other folders show the recipient
		String senderName = "";
		if (folder.equals("Inbox")) {

			// An empty sender name shows as "Admin"; in any folder other than exactly "Inbox", the
			// recipient is shown without this fallback.
			if (message.getString("senderName").equals("")) {
				senderName = "Admin";
			} else {

				senderName = message.getString("senderName");

			}
		} else {
			senderName = message.getString("recipientName");
		}
		senderTextView.setText(senderName);

		String subject = message.getString("subject");
		subjectTextView.setText(subject);

		// A NumberFormatException from the time formatting leaves the date view with whatever text
		// it had, and the message goes to Globals.showDebugMessage.
		try {
			String dateTime = DateTimeExtensions.formatTime(
					message.getLong("sentTime"), "MMM d, yyyy - h:mm a");
			dateTextView.setText(dateTime);
		} catch (NumberFormatException e) {
			Globals.showDebugMessage(getContext(), e.getMessage());
		}
		// This check uses the message's own folderType and ignores case, unlike the adapter folder
		// test above. The marker is visible only for unread Inbox messages; INVISIBLE keeps its
		// space in the layout.
		if (message.getString("folderType").equalsIgnoreCase(
				"Inbox")) {
			if (!message.getBoolean("isRead")) {
				messageUndreadIndImageView.setVisibility(View.VISIBLE);
			} else {
				messageUndreadIndImageView.setVisibility(View.INVISIBLE);
			}
		} else {

			messageUndreadIndImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor;
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(constraint);
		} else {
			switch (getSearchType()) {
			case SEARCH_BY_SENDER:
				cursor = Message.getMessagesListFilterBySenderName(folder,
						constraint.toString());
				break;
			case SEARCH_BY_RECIPIENT:
				cursor = Message.getMessagesListFilterByRecipientName(folder,
						constraint.toString());
				break;
			case SEARCH_BY_SUBJECT:
				cursor = Message.getMessagesListFilterBySubject(folder,
						constraint.toString());
				break;
			case SEARCH_BY_CONTENTS:
				cursor = Message.getMessagesListFilterByBody(folder,
						constraint.toString());
				break;
			default:
				cursor = Message.getMessagesListFilterBySenderName(folder,
						constraint.toString());
				break;
			}
		}
		return cursor;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
	}

	@Override
	protected void styleContents() {

	}
}
