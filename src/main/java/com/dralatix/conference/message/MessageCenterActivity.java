/*
 * Shows the message center screen: an inbox button labelled with the current user's unread message
 * count, a sent-folder button and the time of the last message update. Both buttons open the
 * "MessageBox" details screen through launchDetailsActivity, with a bundle that names the folder.
 * onResume shows the loading progress bar. updateNumberOfMailsInInbox hides it again, and
 * finishedCheckingForNewMessages triggers that update on the UI thread.
 */
package com.dralatix.conference.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralatix.FIS2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;

public class MessageCenterActivity extends ParentActivity {
	private static final String TAG = MessageCenterActivity.class.getSimpleName();
	private ImageButton sentButton;
	private Button inboxButton;
	private TextView lastTimeStampTextView;

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.message_center);
			inboxButton = (Button) findViewById(R.id.foldersInboxButton);
			inboxButton.setTextColor(QMDefaultStyleSheet.getMessageNumberColor());
			
			inboxButton.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Title and folder carry the same text. "folder" is the value a list screen
					// such as MessagesActivity reads to choose which messages to query.
					bundle.putString("activity_title", "Inbox");
					bundle.putString("folder", "Inbox");
					launchDetailsActivity(bundle, "MessageBox");

				}
			});
			sentButton = (ImageButton) findViewById(R.id.foldersSentButton);
			sentButton.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("activity_title", "Sent");
					bundle.putString("folder", "Sent");
					launchDetailsActivity(bundle, "MessageBox");

				}
			});
			
			lastTimeStampTextView = (TextView) findViewById(R.id.lastTimeStampTextView);
			
			
			// The views are looked up before this point because updateNumberOfMailsInInbox
			// dereferences inboxButton and lastTimeStampTextView directly.
			setupActivity();
			bindContents();		
			updateNumberOfMailsInInbox();
		}


		@Override
		protected void bindListViewContents(int nContentViewLayout) {
		}
		
		public void onResume(){
			super.onResume();
			checkingForNewMessages();
			setCenterMiddleBarButton(this,  null);
		}
		
		/**
		 * Shows the unread count as the button text, so 4 unread messages give "4". It also shows
		 * the factory's formatted last update time and hides the progress bar.
		 */
		protected void updateNumberOfMailsInInbox() {
			int newMailCount = Message.getNumberOfUnreadMessages(User.getUserAttendeeId());
			inboxButton.setText(""+newMailCount);
			lastTimeStampTextView.setText(mFactory.getLastUpdateTime());
			loadingProgressBar.setVisibility(View.INVISIBLE);
		}
		
		protected void checkingForNewMessages(){
			loadingProgressBar.setVisibility(View.VISIBLE);
		}
		
		protected void finishedCheckingForNewMessages(){
			// Posted to the UI thread so the views are touched there. The bar is shown and then
			// hidden in the same run, so it ends invisible.
			runOnUiThread(new Runnable(){
				public void run(){
					checkingForNewMessages();
					updateNumberOfMailsInInbox();
				}
			});
		}


}
