/*
 * Drives the message screens under Robolectric against the local conference server: each test logs
 * in, reaches a folder through the message center, and then acts through views, intents and
 * dialogs. The helpers chain. center() logs in and opens the center, folder() clicks one of its
 * buttons and follows the started activity, row() fills a list and finds a row by its text, and
 * send() fills in and submits a compose screen. Results are checked on screen and also on the
 * server, through ConferenceServer.start(), which returns the one running server, so state the app
 * wrote is visible to the test.
 */
package com.dralatix.conference.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.message.details.MessageDetailsActivity;
import com.dralatix.conference.search.MessageSearchActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.User;
import com.dralatix.server.ConferenceServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestCase {

	/** Jane Doe logs in and opens Messages from the home screen; the center fetches her messages. */
	private static MessageCenterActivity center() throws Exception {
		launchApp();
		login("jane.doe@example.com", "fis2012");
		Bundle extras = new Bundle();
		// The center takes its component index from the extras. The loop scans Globals.components
		// for the entry whose class is MessageCenterActivity; if several match, the last one wins,
		// and if none match, no index is put.
		for (int i = 0; i < Globals.components.size(); i++) {
			if (Globals.components.get(i).className.equals(MessageCenterActivity.class.getName())) {
				extras.putInt("component_index", i);
			}
		}
		MessageCenterActivity center = launch(MessageCenterActivity.class, extras);
		// The view is looked up once before waiting, and the wait ends as soon as the progress bar
		// is no longer visible, so callers see the counts after the load.
		View progress = center.findViewById(R.id.loadingProgressBar);
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		return center;
	}

	/**
	 * button is a view id on the center, such as R.id.foldersInboxButton. Clicking it starts a
	 * folder activity, and follow() turns the started intent into the MessagesActivity the test
	 * drives.
	 */
	private static MessagesActivity folder(int button) throws Exception {
		MessageCenterActivity center = center();
		center.findViewById(button).performClick();
		return follow(shadowOf(center).getNextStartedActivity());
	}

	/**
	 * populateItems must run first, because findItemContainingText looks only among the list's
	 * child views. The result is null when no row holds the text, and the removal test relies on
	 * that.
	 */
	private static View row(ListView list, String text) {
		shadowOf(list).populateItems();
		return shadowOf(list).findItemContainingText(text);
	}

	/**
	 * Fills only the subject and body before pressing Send. Callers must fill the recipients
	 * first, either through the To field or through the intent extras.
	 */
	private static void send(MessageComposeActivity compose, String subject, String body) {
		((TextView) compose.findViewById(R.id.messageComposeSubject)).setText(subject);
		((TextView) compose.findViewById(R.id.messageComposeBody)).setText(body);
		compose.findViewById(R.id.messageComposeSendButton).performClick();
	}

	/**
	 * Reads the server's stored inbox rather than the app, so a message counts only once the
	 * server holds it. Matching is by exact subject, which the tests make unique with
	 * System.nanoTime().
	 */
	private static boolean inInbox(String attendeeId, String subject) throws Exception {
		for (JSONObject message : ConferenceServer.start().messages.inbox(attendeeId)) {
			if (message.getString("subject").equals(subject)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aMessageIsReceivedReadAndRepliedTo() throws Exception {
		MessageCenterActivity center = center();
		Button inbox = (Button) center.findViewById(R.id.foldersInboxButton);
		// The expected badge is the whole size of A1's server inbox, so every seeded inbox message
		// has to be unread when the test starts.
		int unread = ConferenceServer.start().messages.inbox("A1").size();
		assertEquals("" + unread, inbox.getText().toString());
		// The label must read like "Jun 25, 2012 - 11:00 AM": a three-letter word, a day number, a
		// year 20xx, then the time after " - ".
		assertTrue(((TextView) center.findViewById(R.id.lastTimeStampTextView)).getText().toString().matches("\\w{3} \\d+, 20\\d\\d - .*"));

		inbox.performClick();
		MessagesActivity list = follow(shadowOf(center).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.listView);
		// Each inbox message gives one row, so the row count must equal the same server count.
		assertEquals(unread, rows.getAdapter().getCount());
		View lunch = row(rows, "Lunch after the keynote?");
		assertEquals("John Smith", ((TextView) lunch.findViewById(R.id.messageRowSender)).getText().toString());
		// The unread marker shows until the message is opened; opening it below lowers the unread
		// count by one.
		assertEquals(View.VISIBLE, lunch.findViewById(R.id.messageUnreadIndImageView).getVisibility());

		shadowOf(rows).clickFirstItemContainingText("Lunch after the keynote?");
		MessageDetailsActivity details = follow(shadowOf(list).getNextStartedActivity());
		assertEquals("John Smith", ((TextView) details.findViewById(R.id.messageDetailsFrom)).getText().toString());
		assertEquals("Jun 25, 2012 - 11:00 AM", ((TextView) details.findViewById(R.id.messageDetailsDate)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.messageDetailsBody)).getText().toString().startsWith("Hi Jane"));
		// Opening the details marks the message read, so Message.getNumberOfUnreadMessages for A1
		// drops from unread to unread - 1.
		assertEquals(unread - 1, Message.getNumberOfUnreadMessages("A1"));

		// Tapping the sender starts an attendee-details intent. Its ID extra is a row id, which
		// Attendee turns into the attendeeId; that id must be A2, the sender's id here.
		details.findViewById(R.id.fromAttendeeView).performClick();
		Intent attendee = shadowOf(details).getNextStartedActivity();
		assertEquals("AttendeeDetails", attendee.getStringExtra("detail_key"));
		assertEquals("A2", new Attendee(attendee.getLongExtra("ID", -1)).getString("attendeeId"));

		// On the details screen this bar button is Reply. The compose screen is prefilled with the
		// sender followed by ", ", a "Re: " subject, and the quoted original under a "wrote on"
		// line.
		details.findViewById(R.id.rightMiddleBarButton).performClick();
		MessageComposeActivity reply = follow(shadowOf(details).getNextStartedActivity());
		assertEquals("John Smith, ", ((TextView) reply.findViewById(R.id.messageComposeToMultiAutoComplete)).getText().toString());
		assertEquals("Re: Lunch after the keynote?", ((TextView) reply.findViewById(R.id.messageComposeSubject)).getText().toString());
		assertTrue(((TextView) reply.findViewById(R.id.messageComposeBody)).getText().toString()
				.contains("John Smith wrote on Jun 25, 2012 - 11:00 AM:\n\nHi Jane"));
	}

	@Test
	public void aNewMessageGoesToTheRecipientsInboxOnTheServer() throws Exception {
		MessagesActivity inbox = folder(R.id.foldersInboxButton);
		// On a folder screen the same bar button opens a blank compose screen.
		inbox.findViewById(R.id.rightMiddleBarButton).performClick();
		MessageComposeActivity compose = follow(shadowOf(inbox).getNextStartedActivity());
		MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) compose.findViewById(R.id.messageComposeToMultiAutoComplete);
		to.requestFocus();
		to.append("Johnson");
		assertEquals(0, to.getAdapter().getCount()); // Michael Johnson does not accept messages
		to.setText("");
		to.append("Smi");
		// "Smi" matches exactly one attendee, the one picked below.
		assertEquals(1, to.getAdapter().getCount());
		to.showDropDown(); // Robolectric's window has no focus, so the view does not show it itself
		ListPopupWindow offers = ShadowListPopupWindow.getLatestListPopupWindow();
		// Picking the first offer replaces the typed token with the full name and a ", "
		// separator, as the assertion shows.
		offers.performItemClick(0);
		assertEquals("John Smith, ", to.getText().toString());

		String subject = "Booth visit 展台 " + System.nanoTime(); // JSON is UTF-8, so non-Latin text arrives whole
		send(compose, subject, "See you at booth B12.");
		// The compose screen finishes only after a successful send. Waiting on it therefore puts
		// the toast check and the server check after the reply.
		waitFor(compose::isFinishing);
		assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
		// A2 is the recipient picked from the dropdown above.
		assertTrue(inInbox("A2", subject));
	}

	@Test
	public void aRefusedSendIsReportedAndTheMessageKept() throws Exception {
		MessagesActivity inbox = folder(R.id.foldersInboxButton);
		inbox.findViewById(R.id.rightMiddleBarButton).performClick();
		Intent composer = shadowOf(inbox).getNextStartedActivity();
		// Recipients go straight into the intent extras, which skips the completion dropdown. The
		// extras have to be set before follow() starts the activity.
		composer.putExtra("to", "John Smith").putExtra("toAttendeeId", "A2");
		MessageComposeActivity compose = follow(composer);
		// The token is replaced after the screen is open, so the send carries a token the server
		// refuses, and the app has to report it.
		User.setUserAuthenticationToken("expired");

		String subject = "Never sent " + System.nanoTime();
		send(compose, subject, "Hello");
		// A progress dialog shows while sending. The wait ends once another dialog has taken its
		// place, which must be the failure alert.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(compose.getString(R.string.Messages_FailedToDeliverMessage),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// On failure the screen stays open, so the typed message is kept.
		assertFalse(compose.isFinishing());
		assertFalse(inInbox("A2", subject));
	}

	@Test
	public void aMessageWithItsRecipientOnlyInCcIsNotSent() throws Exception {
		MessagesActivity inbox = folder(R.id.foldersInboxButton);
		inbox.findViewById(R.id.rightMiddleBarButton).performClick();
		Intent composer = shadowOf(inbox).getNextStartedActivity();
		composer.putExtra("cc", "John Smith"); // the backend sends to the To list alone
		MessageComposeActivity compose = follow(composer);

		send(compose, "Cc only", "Hello");
		// With only Cc filled, the app refuses with a toast and the screen stays open.
		assertEquals("Please enter a recipient.", ShadowToast.getTextOfLatestToast());
		assertFalse(compose.isFinishing());
	}

	@Test
	public void searchFindsASentMessageByRecipientAndOpensIt() throws Exception {
		MessagesActivity sent = folder(R.id.foldersSentButton);
		// The search starts from the Sent folder; the details intent that the search later starts
		// carries folder "Sent".
		sent.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent started = shadowOf(sent).getNextStartedActivity();
		assertEquals(MessageSearchActivity.class.getName(), started.getComponent().getClassName());
		MessageSearchActivity search = follow(started);

		// The scope button shows a popup. clickText searches the popup's content view for the
		// "Recipient name" label and clicks the row holding it.
		search.findViewById(R.id.scopeButton).performClick();
		View scopes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		clickText(scopes, "Recipient name");
		((TextView) search.findViewById(R.id.searchEditText)).setText("Wilson");
		ListView found = (ListView) search.findViewById(R.id.searchListView);
		// The scope is chosen before the text is set, so "Wilson" is searched by recipient name.
		// In Sent, the row's sender field shows Tom Wilson.
		View slides = row(found, "Slides of the LEI panel");
		assertEquals("Tom Wilson", ((TextView) slides.findViewById(R.id.messageRowSender)).getText().toString());

		shadowOf(found).clickFirstItemContainingText("Slides of the LEI panel");
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals("MessageDetails", details.getStringExtra("detail_key"));
		assertEquals("Sent", details.getStringExtra("folder"));
		MessageDetailsActivity message = follow(details);
		assertEquals("Slides of the LEI panel", ((TextView) message.findViewById(R.id.messageDetailsSubject)).getText().toString());
	}

	/**
	 * Walks the view tree depth first and clicks the parent of each TextView whose whole text
	 * equals text, since the clickable item is the row around the label. Every match gets clicked,
	 * not only the first.
	 */
	private static void clickText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			((View) view.getParent()).performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void aMessageRemovedFromSentStaysRemovedAfterARefresh() throws Exception {
		MessagesActivity sent = folder(R.id.foldersSentButton);
		ListView rows = (ListView) sent.findViewById(R.id.listView);
		// A long press opens a context menu as an AlertDialog, and its list holds the "Remove from
		// Sent" item.
		row(rows, "Slides of the LEI panel").performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu.getListView()).clickFirstItemContainingText("Remove from Sent");
		// The row is gone at once, before any refresh.
		assertNull(row(rows, "Slides of the LEI panel"));

		ConferenceServer server = ConferenceServer.start();
		// The getMessages count is taken before the refresh, so the wait can tell the new fetch
		// apart from the one made when the folder opened.
		int fetches = server.requests("getMessages").size();
		sent.findViewById(R.id.centerMiddleBarButton).performClick();
		// Both conditions are needed. The progress bar is also hidden before the refresh begins,
		// so only the rise in requests shows that the fetch ran and finished.
		waitFor(() -> server.requests("getMessages").size() > fetches
				&& sent.findViewById(R.id.loadingProgressBar).getVisibility() != View.VISIBLE);
		// The refetched list must still lack the row, so the removal outlasts a fresh server
		// fetch.
		assertNull(row(rows, "Slides of the LEI panel"));
	}

	@Test
	public void theBackgroundUpdaterNotifiesNewMessagesAndTheNotificationOpensTheInbox() throws Exception {
		launchApp();
		login("jane.doe@example.com", "fis2012");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Gives the background updater time to run before the notification manager is polled.
		idle(200);
		waitFor(() -> shadowOf(manager).size() > 0);

		// The first notification must be the updater's, and its text carries the same count as the
		// server inbox.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		int unread = ConferenceServer.start().messages.inbox("A1").size();
		assertEquals("You have " + unread + " new messages in your inbox.", shadowOf(notification).getContentText().toString());
		// The saved intent inside the notification's PendingIntent is launched directly. It must
		// land on the Inbox, with each inbox message listed and the welcome message among them.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		MessagesActivity inbox = follow(opens);
		assertEquals("Inbox", ((TextView) inbox.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(unread, ((ListView) inbox.findViewById(R.id.listView)).getAdapter().getCount());
		assertNotNull(row((ListView) inbox.findViewById(R.id.listView), "Welcome to FIS 2012"));
	}
}
