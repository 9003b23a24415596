/*
 * Base list screen for one message folder. In onCreate it creates a MessageFactory bound to the
 * current user's attendee id and a row listener that opens the message details screen. The center
 * bar button starts a refresh when online: it calls the subclass's checkingForNewMessages hook and
 * then asks the factory for messages. The factory's success and failure callbacks both call
 * finishedCheckingForNewMessages, so a subclass can begin and end a busy state in pairs.
 */
package com.dralatix.conference.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dralatix.FIS2012.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.search.MessageSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;

public abstract class ParentActivity extends QMListActivity implements
		MessageFactory.MessageFactoryCallBack {

	protected Button composeButton;
	protected Button refreshButton;
	/**
	 * Folder name passed to the details and search screens; an empty or null value adds no folder
	 * filter to search.
	 */
	protected String folder;

	public MessageFactory mFactory;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// This activity is passed both as the Context and as the callback that receives retrieval
		// results.
		mFactory = MessageFactory.defaultFactory(this, this,
				User.getUserAttendeeId());
		// The row id becomes the record id that the details screen loads as a Message, and folder
		// decides which side of the conversation it shows.
		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong(QMBundleKeys.RECORD_ID, id);
				bundle.putString("folder", folder);
				launchDetailsActivity(bundle, "MessageDetails");
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the callback again, so retrieval results reach it each time
		// it returns to the foreground.
		mFactory.setCallback(this);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindListViewContents(int layout) {
		// Only the row click listener is attached here; the layout argument is not read.
		mListView.setOnItemClickListener(onListClick);
	}

	@Override
	protected void launchSearchView() {
		Intent messageSearchIntent = new Intent(this,
				MessageSearchActivity.class);

		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(folder)) {
			bundle.putString(QMBundleKeys.SEARCH_MESSAGE_FOLDER, folder);
		}

		messageSearchIntent.putExtras(bundle);
		startActivity(messageSearchIntent);
	}

	@Override
	public void failedToRetrieveMessages(ArrayList<Message> messages) {
		finishedCheckingForNewMessages();
	}

	@Override
	public void finishedRetrievingMessages(ArrayList<Message> messages) {
		finishedCheckingForNewMessages();
	}

	protected abstract void checkingForNewMessages();

	protected abstract void finishedCheckingForNewMessages();

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		if (Globals.isOnline(this)) {
			Bundle bundle = new Bundle();
			// Passes this screen's component index to the compose screen.
			bundle.putInt("component_index", getComponentIndex());
			launchDetailsActivity(bundle, "MessageComposeView");
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.missing_required_internet_prefix)
							+ " send a message.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		if (Globals.isOnline(this)) {
			// The busy state starts before retrieval, so either callback ends it.
			checkingForNewMessages();
			mFactory.retrieveMessages();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.missing_required_internet_prefix)
							+ " download latest messages.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {

	}

}
