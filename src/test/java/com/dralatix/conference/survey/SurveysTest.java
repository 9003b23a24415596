/*
 * Checks the Surveys & Polls tabs against a running conference server. tabs() launches the tab
 * screen from the home configuration and collects the content intent of each of its three tabs.
 * Each test then follows one tab to its list and opens a survey or poll with open, which taps a
 * row and follows the started intent. Questions are answered through the dialogs that tapQuestion
 * opens. The answers the server stored, and the completion state the list shows afterwards, are
 * checked at the end.
 */
package com.dralatix.conference.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.AppTestCase;
import com.dralatix.FIS2012.R;
import com.dralatix.conference.survey.details.SurveyDetailsActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.CompletedPoll;
import com.dralatix.server.ConferenceServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class SurveysTest extends AppTestCase {

	/** The intent of each tab of the Surveys & Polls screen, launched from the home screen as the app does. */
	private static Intent[] tabs() throws Exception {
		// The server must run and the app must be launched first, so the component list is loaded
		// before the index lookup below.
		ConferenceServer.start();
		launchApp();
		Bundle extras = new Bundle();
		extras.putInt("component_index", componentIndex(SurveysTabActivity.class.getName()));
		SurveysTabActivity surveys = launch(SurveysTabActivity.class, extras);
		ShadowTabHost host = shadowOf(surveys.getTabHost());
		Intent[] intents = new Intent[3];
		for (int i = 0; i < intents.length; i++) {
			// Tab tags are tag0, tag1 and tag2. The null check on tag3 proves there are exactly
			// three tabs.
			intents[i] = shadowOf(host.getSpecByTag("tag" + i)).getContentAsIntent();
		}
		assertNull(host.getSpecByTag("tag3"));
		return intents;
	}

	/**
	 * Returns the first component whose class name matches. When none does, it throws an
	 * AssertionError naming the class, so the test fails at once.
	 */
	static int componentIndex(String className) {
		for (int i = 0; i < Globals.components.size(); i++) {
			if (className.equals(Globals.components.get(i).className)) {
				return i;
			}
		}
		throw new AssertionError(className);
	}

	private static String row(ListView list, int position) {
		// Each row is built fresh with a null convertView, so it shows the adapter's current state
		// rather than a recycled view.
		View row = list.getAdapter().getView(position, null, list);
		TextView header = (TextView) row.findViewById(R.id.headerTextView);
		// A header row reads as "# " plus its text. A survey row reads as its title, with "
		// (done)" appended when the completion indicator is visible.
		return header != null ? "# " + header.getText()
				: ((TextView) row.findViewById(R.id.surveyRowTitle)).getText()
						+ (row.findViewById(R.id.surveyRowCompleteInd).getVisibility() == View.VISIBLE ? " (done)" : "");
	}

	/** Taps a row of a list and opens the detail screen the tap started. */
	private static <T extends android.app.Activity> T open(android.app.Activity screen, int position) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		// The adapter's own item id is passed, so the click listener receives the same position
		// and id a real tap would give it.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		return follow(shadowOf(screen).getNextStartedActivity());
	}

	private static void tapQuestion(SurveyDetailsActivity details, int position) {
		ListView list = (ListView) details.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	@Test
	public void aSurveyAnsweredAndSubmittedIsStoredOnTheServerAndShownCompleted() throws Exception {
		Intent[] tabs = tabs();
		login("jane.doe@example.com", "fis2012");
		assertEquals("generalSurvey", tabs[0].getStringExtra("componentArgument"));
		assertEquals("sessionSurvey", tabs[1].getStringExtra("componentArgument"));
		assertEquals("allPoll", tabs[2].getStringExtra("componentArgument"));

		SurveysTabFragment general = follow(tabs[0]);
		ListView list = (ListView) general.findViewById(R.id.listView);
		// Two rows: one level header and one survey.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("# General Survey", row(list, 0));
		assertEquals("Overall Conference Survey", row(list, 1));

		SurveyDetailsActivity details = open(general, 1);
		assertEquals("Overall Conference Survey", ((TextView) details.findViewById(R.id.headerTextView)).getText());
		ListView questions = (ListView) details.findViewById(R.id.listView);
		assertEquals(4, questions.getAdapter().getCount()); // three questions and the Submit button

		// Submit is refused until every question is answered
		questions.getAdapter().getView(3, null, questions).performClick();
		assertEquals(details.getString(R.string.Survey_answerAllWarning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tapQuestion(details, 0); // Radio Buttons: Excellent, Good, Fair, Poor
		// Item 1 is the second choice, so that choice is stored with a 1 and the others with 0 in
		// the answers below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tapQuestion(details, 1); // Check Boxes: Market Data, Reference Data, Regulation
		AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(tracks).clickOnItem(0);
		shadowOf(tracks).clickOnItem(2);
		// Choices 0 and 2 are checked, then the positive button confirms both together.
		tracks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tapQuestion(details, 2); // Open Ended
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.commentEditText1)).setText("More on regulation");
		comment.findViewById(R.id.okButton).performClick();
		// A short idle lets the list refresh with the new answers before it is read.
		idle(100);
		View answered = questions.getAdapter().getView(1, null, questions);
		// Multiple chosen answers are shown in the subtitle joined by a newline.
		assertEquals("Market Data\nRegulation", ((TextView) answered.findViewById(R.id.listSubtitleRowSubtitle)).getText());

		questions.getAdapter().getView(3, null, questions).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(details.getString(R.string.Survey_readyToSubmitMessage), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes once the submission is done, so waiting on isFinishing waits for the
		// upload.
		waitFor(details::isFinishing);

		assertEquals(details.getString(R.string.Survey_thankYouMessage), ShadowToast.getTextOfLatestToast());
		// The server's stored answers for this user and survey, one entry per option. Choice
		// questions carry 0 or 1, and the open-ended question carries its text. Question 1 has
		// only its second option at 1, and question 2 has its first and third options at 1.
		JSONArray sent = ConferenceServer.start().surveys.answers("A1", "SL1");
		assertEquals("[[\"Q1\",\"Q1A1\",0],[\"Q1\",\"Q1A2\",1],[\"Q1\",\"Q1A3\",0],[\"Q1\",\"Q1A4\",0],"
				+ "[\"Q2\",\"Q2A1\",1],[\"Q2\",\"Q2A2\",0],[\"Q2\",\"Q2A3\",1],[\"Q3\",\"Q3A1\",\"More on regulation\"]]",
				sent.toString());

		// Following the tab intent again builds a new fragment, so the list must reflect the
		// completion just recorded.
		SurveysTabFragment again = follow(tabs[0]);
		list = (ListView) again.findViewById(R.id.listView);
		assertEquals("Overall Conference Survey (done)", row(list, 1));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
		// A tap on a completed survey must start nothing.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aPollQuestionIsSubmittedOnItsOwnAndMarkedAnswered() throws Exception {
		Intent[] tabs = tabs();
		login("jane.doe@example.com", "fis2012");
		SurveysTabFragment polls = follow(tabs[2]);
		ListView list = (ListView) polls.findViewById(R.id.listView);
		// Four rows: two level headers, each followed by one poll.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("# General Poll", row(list, 0));
		assertEquals("Quick Poll: Data Priorities", row(list, 1));
		assertEquals("# Session Poll", row(list, 2));
		assertEquals("Keynote: Big Data in Capital Markets", row(list, 3));

		SurveyDetailsActivity details = open(polls, 1);
		ListView questions = (ListView) details.findViewById(R.id.listView);
		assertEquals(2, questions.getAdapter().getCount()); // no Submit button: each question is sent on its own
		tapQuestion(details, 0); // Radio Buttons: Data quality, Latency, Cost, Regulation
		AlertDialog priority = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with nothing selected must be refused with a toast and no answer sent.
		priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(details.getString(R.string.Survey_pollQuestionMustHaveAnswer), ShadowToast.getTextOfLatestToast());
		shadowOf(priority).clickOnItem(1);
		priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the local CompletedPoll record for this poll and question exists, which
		// marks that question as sent.
		waitFor(() -> new CompletedPoll("SL5", "Q6").exists());
		idle(100);

		assertEquals("[[\"Q6\",\"Q6A1\",0],[\"Q6\",\"Q6A2\",1],[\"Q6\",\"Q6A3\",0],[\"Q6\",\"Q6A4\",0]]",
				ConferenceServer.start().surveys.answers("A1", "SL5").toString());
		View done = questions.getAdapter().getView(0, null, questions);
		assertEquals("Latency", ((TextView) done.findViewById(R.id.listSubtitleRowSubtitle)).getText());
		// The answered question is disabled so it cannot be answered again, while the second
		// question stays enabled.
		assertFalse(questions.getAdapter().isEnabled(0));
		assertTrue(questions.getAdapter().isEnabled(1));
		// one of its two questions answered: the poll stays open
		assertEquals("Quick Poll: Data Priorities", row((ListView) follow(tabs[2]).findViewById(R.id.listView), 1));
	}
}
