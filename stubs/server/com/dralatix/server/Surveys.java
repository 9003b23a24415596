/*
 * Registers submitSurvey, which resolves the token to an attendee and the link id to a template.
 * It rejects answers naming an unknown question or choice, and questions already answered. For a
 * template that is not a poll, it also rejects a submission that leaves any question unanswered.
 * Accepted answers are appended under the attendee and link, and answers returns a copy of them,
 * which is empty when there are none.
 */
package com.dralatix.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The surveys and polls (seed/surveys.json) and the answers the attendees sent with submitSurvey. */
public class Surveys {

	private final JSONObject templates;
	private final JSONObject links;
	/** The answers received, by attendee and survey link: [questionId, answerId, 1|0|text] each. */
	private final Map<String, Map<String, JSONArray>> answers = new HashMap<String, Map<String, JSONArray>>();

	private final Accounts accounts;

	Surveys(ConferenceServer server) {
		accounts = server.accounts;
		JSONObject seed = ConferenceServer.seed("surveys.json");
		templates = seed.optJSONObject("templates");
		links = seed.optJSONObject("links");
		server.method("submitSurvey", this::submitSurvey);
	}

	/** The answers an attendee sent for a survey link (empty if none). */
	public synchronized JSONArray answers(String attendeeId, String linkId) {
		Map<String, JSONArray> byLink = answers.get(attendeeId);
		JSONArray found = byLink == null ? null : byLink.get(linkId);
		JSONArray copy = new JSONArray();
		for (int i = 0; found != null && i < found.length(); i++) {
			copy.put(found.opt(i));
		}
		return copy;
	}

	/**
	 * [token, surveyTemplateEventLinkId, [[questionId, answerId, 1|0|text]...], database]. A survey is sent once,
	 * with every question; a poll one question at a time, each once.
	 */
	private synchronized JSONObject submitSurvey(JSONArray params) throws Exception {
		String attendeeId = accounts.attendeeId(params.optString(0));
		if (attendeeId == null) {
			return Accounts.unknownToken();
		}
		String linkId = params.optString(1);
		JSONObject template = templates.optJSONObject(links.optString(linkId));
		JSONArray sent = params.optJSONArray(2);
		if (template == null) {
			return ConferenceServer.error("Unknown survey " + linkId);
		}
		if (sent == null || sent.length() == 0) {
			return ConferenceServer.error("No answers");
		}
		JSONObject questions = template.getJSONObject("questions");
		Set<String> answered = questionsOf(answers(attendeeId, linkId));
		Set<String> sentQuestions = new HashSet<String>();
		for (int i = 0; i < sent.length(); i++) {
			JSONArray answer = sent.optJSONArray(i);
			JSONArray choices = answer == null ? null : questions.optJSONArray(answer.optString(0));
			if (choices == null || !contains(choices, answer.optString(1))) {
				return ConferenceServer.error("Not an answer of survey " + linkId + ": " + answer);
			}
			sentQuestions.add(answer.optString(0));
		}
		for (String question : sentQuestions) {
			if (answered.contains(question)) {
				return ConferenceServer.error("Question " + question + " was already answered");
			}
		}
		if (!template.optBoolean("isPoll") && sentQuestions.size() != questions.length()) {
			return ConferenceServer.error("Every question of the survey must be answered");
		}
		if (!answers.containsKey(attendeeId)) {
			answers.put(attendeeId, new HashMap<String, JSONArray>());
		}
		JSONArray stored = answers.get(attendeeId).get(linkId);
		if (stored == null) {
			stored = new JSONArray();
			answers.get(attendeeId).put(linkId, stored);
		}
		for (int i = 0; i < sent.length(); i++) {
			stored.put(sent.get(i));
		}
		return new JSONObject().put("isOk", "true").put("answered", questionsOf(stored).size())
				.put("questions", questions.length());
	}

	private static boolean contains(JSONArray values, String value) {
		for (int i = 0; i < values.length(); i++) {
			if (value.equals(values.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> questionsOf(JSONArray answers) {
		Set<String> questions = new HashSet<String>();
		for (int i = 0; i < answers.length(); i++) {
			questions.add(answers.optJSONArray(i).optString(0));
		}
		return questions;
	}
}
