/*
 * Keeps the answer lists for one survey template in memory, records the user's choices and
 * comments in them, turns them into JSON rows and posts those rows. prepareSurveyAnswers must run
 * first, because it sizes the array to the template's question count.
 * populateSurveyAnswersForSurveyQuestionId then fills one slot per question from the database, and
 * the setters and prepare methods index into that array by question position. One static instance
 * is shared, and each defaultFactory call rebinds its context and callback, so the most recent
 * caller hears the submit result. Each output row has the form [questionId, answerId, value].
 */
package com.dralatix.conference.survey.details;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

import org.json.JSONArray;

public class SurveyFactory {

	/**
	 * Reports the outcome of submitSurvey: success only when the service returns code 200, failure
	 * on an empty response set, a service error or any other code.
	 */
	public interface SurveyFactoryCallback {
		public void finishedSendingSurveyResponses();

		public void failedToSendSurveyResponses();
	}
	
	/**
	 * Created lazily by defaultFactory; the recorded answers live here across callers until
	 * prepareSurveyAnswers replaces the array.
	 */
	private static SurveyFactory factory;

	// Context & Callback
	private SurveyFactoryCallback mCallback;
	private Context mContext;

	/**
	 * One slot per question position, null until populated; each slot holds that question's
	 * answers in cursor order, and an answer's index is the button or choice position used by the
	 * setters.
	 */
	private ArrayList<SurveyAnswer>[] surveyAnswers;
	/**
	 * Remembered so that setOpenEndedAnswer can query the questions again and find the question id
	 * for a position.
	 */
	private String surveyTemplateId = "";

	private SurveyFactory() {
	}

	/**
	 * Creates the instance on first use, then overwrites the callback and context on every call,
	 * so a later caller takes over the notifications.
	 */
	public static SurveyFactory defaultFactory(Context context,
			SurveyFactoryCallback cb) {
		if (factory == null) {
			factory = new SurveyFactory();
		}

		factory.mCallback = cb;
		factory.mContext = context;

		return factory;
	}

	@SuppressWarnings("unchecked")
	public final void prepareSurveyAnswers(String surveyTemplateId) {
		Cursor questionsCursor = SurveyQuestion
				.getSurveyQuestionsBySurveyTemplateId(surveyTemplateId);
		// The length equals the question count and every slot starts null; prepareSurvey later
		// walks exactly this many positions, and calling this again discards any answers already
		// recorded.
		surveyAnswers = new ArrayList[questionsCursor.getCount()];
		this.surveyTemplateId = surveyTemplateId;
		questionsCursor.close();
	}

	public void populateSurveyAnswersForSurveyQuestionId(
			String surveyQuestionId, int questionPosition) {
		Cursor answersCursor = SurveyAnswer
				.getSurveyAnswerBySurveyQuestionId(surveyQuestionId);
		answersCursor.moveToFirst();

		ArrayList<SurveyAnswer> aBucket;
		// An existing bucket is kept, so selections and comments survive repeated population of
		// the same position.
		if (surveyAnswers[questionPosition] == null) {
			aBucket = new ArrayList<SurveyAnswer>();
			int size = answersCursor.getCount();
			SurveyAnswer anAnswer;
			for (int i = 0; i < size; i++) {
				answersCursor.moveToPosition(i);
				anAnswer = new SurveyAnswer(answersCursor);
				aBucket.add(anAnswer);
			}
			surveyAnswers[questionPosition] = aBucket;
		}
		// even if aBucket != null, do not refill list
	}

	public void setOpenEndedAnswer(int questionPosition, String comment) {
		ArrayList<SurveyAnswer> aBucket = surveyAnswers[questionPosition];
		// An open-ended answer can arrive before its slot was populated, so the question id at
		// this position is looked up in template order and the slot is filled first.
		if (aBucket == null) {
			Cursor questionsCursor = SurveyQuestion
					.getSurveyQuestionsBySurveyTemplateId(surveyTemplateId);
			questionsCursor.moveToPosition(questionPosition);
			String surveyQuestionId = new SurveyQuestion(questionsCursor)
					.getString("surveyQuestionId");
			questionsCursor.close();
			populateSurveyAnswersForSurveyQuestionId(surveyQuestionId,
					questionPosition);
			aBucket = surveyAnswers[questionPosition];
		}
		// The comment goes on the first answer of the bucket, the same entry that prepareSurvey
		// and preparePoll read for open-ended questions.
		SurveyAnswer anAnswer = aBucket.get(0);
		anAnswer.response = comment;
	}

	public void setSelectedAnswer(int questionPosition, int whichButton,
			boolean flag) {
		ArrayList<SurveyAnswer> aBucket = surveyAnswers[questionPosition];
		// Any failure here, such as an unpopulated slot or a button index past the end, leaves the
		// answers unchanged.
		try {
			SurveyAnswer anAnswer = aBucket.get(whichButton);
			anAnswer.selected = flag;
		} catch (Exception e) {
			// Do Nothing
		}
	}

	public void setSingleChoiceAnswer(int questionPosition,
			int selectedPosition) {
		ArrayList<SurveyAnswer> aBucket = surveyAnswers[questionPosition];

		SurveyAnswer anAnswer;
		int size = aBucket.size();
		// Clears every other answer so that at most one stays selected; a selectedPosition outside
		// 0..size-1 leaves all of them unselected.
		for (int i = 0; i < size; i++) {
			try {
				anAnswer = aBucket.get(i);
				if (i == selectedPosition) {
					anAnswer.selected = true;
				} else {
					anAnswer.selected = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<SurveyAnswer>[] getSurveyAnswers() {
		return surveyAnswers;
	}

	/**
	 * The cursor must list the questions in the same order used by prepareSurveyAnswers, since
	 * cursor row i is paired with slot i, and every slot must be populated. Example: an open-ended
	 * q1 answered "Good" plus q2 with three answers, the second selected, gives
	 * [[q1,a1,"Good"],[q2,a1,0],[q2,a2,1],[q2,a3,0]].
	 */
	public JSONArray prepareSurvey(Cursor questionsCursor) throws Exception {
		int numberOfQuestions = surveyAnswers.length;
		JSONArray jsonArray = new JSONArray();

		SurveyQuestion sQuestion;
		SurveyAnswer anAnswer;
		String questionType;
		String questionId;
		int numberOfAnswers;
		ArrayList<SurveyAnswer> aBucket;
		JSONArray subArray;
		for (int i = 0; i < numberOfQuestions; i++) {
			questionsCursor.moveToPosition(i);
			sQuestion = new SurveyQuestion(questionsCursor);
			questionType = sQuestion.getString("type");
			questionId = sQuestion.getString("surveyQuestionId");
			aBucket = surveyAnswers[i];
			numberOfAnswers = aBucket.size();
			if (questionType.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.OPEN_ENDED
					.toString())) {
				subArray = new JSONArray();
				subArray.put(questionId);
				anAnswer = aBucket.get(0);
				// A blank or whitespace-only comment rejects the whole survey with a 1-based
				// number, so position 2 yields "Question #3 is incomplete."
				if (TextUtils.isEmpty(anAnswer.response)
						|| TextUtils.isEmpty(anAnswer.response.trim())) {
					throw new Exception("Question #" + (i + 1)
							+ " is incomplete.");
				}
				subArray.put(anAnswer.getString("surveyAnswerId"));
				subArray.put(anAnswer.response);
				jsonArray.put(subArray);
			} else {
				// Choice questions emit one row per answer, 1 if selected and 0 otherwise, so
				// unselected answers are sent as well.
				for (int j = 0; j < numberOfAnswers; j++) {
					anAnswer = aBucket.get(j);
					subArray = new JSONArray();
					subArray.put(questionId);
					if (anAnswer.selected) {
						subArray.put(anAnswer.getString("surveyAnswerId"));
						subArray.put(1);
					} else {
						subArray.put(anAnswer.getString("surveyAnswerId"));
						subArray.put(0);
					}
					jsonArray.put(subArray);
				}
			}
		}
		return jsonArray;
	}

	/**
	 * Builds the same rows as prepareSurvey for one question, but an open-ended response is
	 * included even when it is empty.
	 */
	public JSONArray preparePoll(SurveyQuestion surveyQuestion,
			int questionPosition) {
		JSONArray jsonArray = new JSONArray();

		SurveyAnswer anAnswer;
		String questionType;
		String questionId;
		int numberOfAnswers;
		ArrayList<SurveyAnswer> aBucket;
		JSONArray subArray;

		questionType = surveyQuestion.getString("type");
		questionId = surveyQuestion.getString("surveyQuestionId");
		aBucket = surveyAnswers[questionPosition];
		numberOfAnswers = aBucket.size();
		if (questionType.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.OPEN_ENDED.toString())) {
			subArray = new JSONArray();
			subArray.put(questionId);
			anAnswer = aBucket.get(0);
			subArray.put(anAnswer.getString("surveyAnswerId"));
			subArray.put(anAnswer.response);
			jsonArray.put(subArray);
		} else {
			for (int j = 0; j < numberOfAnswers; j++) {
				anAnswer = aBucket.get(j);
				subArray = new JSONArray();
				subArray.put(questionId);
				if (anAnswer.selected) {
					subArray.put(anAnswer.getString("surveyAnswerId"));
					subArray.put(1);
				} else {
					subArray.put(anAnswer.getString("surveyAnswerId"));
					subArray.put(0);
				}
				jsonArray.put(subArray);
			}
		}

		return jsonArray;
	}

	public void submitSurvey(String surveyEventLinkId, JSONArray responses) {
		// Null or empty responses report failure at once, without making a request.
		if (responses != null && responses.length() != 0) {
			WebServiceCallback cb = new WebServiceCallback() {
				public void webServiceFail(Exception error, Object cache) {
					mCallback.failedToSendSurveyResponses();
				}

				public void webServiceCallback(int data, String results,
						Object cache) {
					if (data == 200) {
						mCallback.finishedSendingSurveyResponses();
					} else {
						mCallback.failedToSendSurveyResponses();
					}
				}

				@Override
				public void webServiceCallback(int data, ArrayList<?> obj) {
				}
			};
			// Make web service call to send survey's responses
			new JSONRPCWebService(cb, null).sendSurvey(surveyEventLinkId,
					responses, "");
		} else {
			mCallback.failedToSendSurveyResponses();
		}
	}
}
