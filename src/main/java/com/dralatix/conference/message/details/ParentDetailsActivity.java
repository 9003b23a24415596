/*
 * Base for message details screens. Before super.onCreate it reads the record id and folder from
 * the intent extras, loads the Message, and marks it read when it has a positive _id. The
 * factory's list callbacks are reduced to single-message hooks: a non-empty result passes its
 * first element to finishedReadingMessage, and failure, null or empty results go to
 * failedReadingMessage. The right bar button opens the compose screen as a reply that quotes the
 * original.
 */
package com.dralatix.conference.message.details;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.message.MessageFactory;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;

public abstract class ParentDetailsActivity extends QMActivity implements
		MessageFactory.MessageFactoryCallBack {
	protected Message mMessage;
	protected Attendee sender;
	protected Attendee recipient;
	protected TextView dateTextView;

	public MessageFactory mFactory;
	protected String folder;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		// The extras are read before super.onCreate, so mMessage and folder are already set when
		// superclass or subclass setup code runs.
		Bundle bundle = getIntent().getExtras();
		long _id = bundle.getLong(QMBundleKeys.RECORD_ID);
		mMessage = new Message(_id);
		folder = bundle.getString("folder");
		super.onCreate(saveInstanceState);

		mFactory = MessageFactory.defaultFactory(this, this,
				User.getUserAttendeeId());
		// Only mark as read when the message was found locally
		if (mMessage.getLong("_id") > 0) {
			mMessage.setRead();
		}
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	public void failedToRetrieveMessages(ArrayList<Message> messages) {
		failedReadingMessage();
	}

	@Override
	public void finishedRetrievingMessages(ArrayList<Message> messages) {
		// Only the first message is used; a result of three messages passes the first to
		// finishedReadingMessage.
		if (messages != null && messages.size() > 0) {
			finishedReadingMessage(messages.get(0));
		} else {
			failedReadingMessage();
		}
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		Bundle bundle = new Bundle();
		String messageBody = mMessage.getString("body");
		// For a message with subject S, the reply subject is "Re: S". The body is a newline, the
		// sender's full name, " wrote on ", the date text shown on screen, a colon, a blank line,
		// and then the original body.
		String messageSubject = "Re: "
				+ mMessage.getString("subject");
		String messageTo = new Attendee((String) mMessage
				.getString("senderId")).getFullName();

		bundle.putString("toAttendeeId",
				mMessage.getString("senderId"));

		// dateTextView must already be set and bound by the subclass, because its displayed text
		// goes into the quote.
		String _body = "\n" + messageTo + " wrote on " + dateTextView.getText()
				+ ":\n\n" + messageBody;
		bundle.putString("body", _body);
		bundle.putString("subject", messageSubject);
		bundle.putString("to", messageTo);
		bundle.putBoolean("reply", true);
		launchDetailsActivity(bundle, "MessageComposeView");
	}

	@Override
	protected String getDetailId() {
		// The detail id is the message's messageId field, not the local _id used to load it.
		return mMessage.getString("messageId");
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {

	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {

	}

	@Override
	protected void onDestroy() {
		// sender and recipient must already be assigned by the subclass's bindContents before the
		// screen is destroyed.
		mMessage.invalidate();
		sender.invalidate();
		recipient.invalidate();

		super.onDestroy();
	}
	
	public abstract void failedReadingMessage();

	public abstract void finishedReadingMessage(final Message newMessgae);

}
