/*
 * Lists the messages of one folder for the current user and lets a long press remove a message
 * from that folder. The folder comes from the launching intent's "folder" extra.
 * bindListViewContents queries that folder and keeps a single adapter, swapping in a new cursor on
 * later binds. A long press marks the message inactive and refreshes the list, and
 * finishedCheckingForNewMessages hides the progress bar and refreshes on the UI thread.
 */
package com.dralatix.conference.message;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.FIS2012.R;
import com.dralatix.adapter.MessageRowCursorAdapter;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

public class MessagesActivity extends ParentActivity {

	private static final String TAG = MessagesActivity.class.getSimpleName();
	private MessageRowCursorAdapter messageAdapter;
	private Cursor mCursor;
	private MessageFactory mFactory;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		// This activity is passed as both context and callback, so it receives the shared
		// factory's results.
		mFactory = MessageFactory.defaultFactory(this, this, User.getUserAttendeeId());
		setupActivity();
		mListView.setLongClickable(true);
		registerForContextMenu(mListView);
		// getExtras() must return a bundle here. The value also names the context menu entry, for
		// example "Remove from Inbox".
		folder = getIntent().getExtras().getString("folder");
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Only the message list gets the single removal entry.
		if (v.getId() == mListView.getId()) {
			menu.setHeaderTitle("Delete");
			menu.add("Remove from "
					+ folder);
		}
	}

	/**
	 * The menu has one entry, so the selected item itself is not checked. The adapter cursor is
	 * moved to the pressed row to build the message, which is then inactivated. Any exception is
	 * printed, and the event still counts as handled.
	 */
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		try {
			Cursor c = messageAdapter.getCursor();
			c.moveToPosition(info.position);
			Message msg = new Message(c);
			msg.inactivate();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void onResume() {
		super.onResume();
		setRowContentView(R.layout.message_row);
	}
	
	private void updateLastMessageUpdateTime() {
		
	}

	protected void bindListViewContents(int nContentViewLayout) {
		super.bindListViewContents(nContentViewLayout);
		mCursor = Message.getMessagesFrom(folder, User.getUserAttendeeId());
		showCursorCount(mCursor, TAG);

		// The adapter is created once; later binds swap in the new cursor so the list keeps the
		// same adapter.
		if (messageAdapter == null) {
			messageAdapter = new MessageRowCursorAdapter(this, mCursor, nContentViewLayout, folder);
			mListView.setAdapter(messageAdapter);
			mListView.requestFocus();
		} else {
			messageAdapter.changeCursor(mCursor);
		}
		
		manageCursor(mCursor, TAG);
	}
	
	protected void checkingForNewMessages(){
		loadingProgressBar.setVisibility(View.VISIBLE);
	}
	
	protected void finishedCheckingForNewMessages(){
		// Runs on the UI thread so that hiding the bar and refreshing the list touch the views
		// there.
		runOnUiThread(new Runnable(){
			public void run(){
				loadingProgressBar.setVisibility(View.INVISIBLE);
				updateLastMessageUpdateTime();
				refresh();
			}
		});
	}

}
