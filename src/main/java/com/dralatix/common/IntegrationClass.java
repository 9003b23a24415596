/*
 * Holds one lookup that walks a fixed chain of key comparisons and stops at the first match.
 */
package com.dralatix.common;

public class IntegrationClass {
	
	/**
	 * Accepts the JSON key name of a section and outputs the java Class name.
	 * 
	 * @param jsonKey a JSON key name
	 * @return a string class name, or null if the key is unknown
	 */
	public static String mapJSONKeyToObjectName(String jsonKey) {
		String objectName = null;
		// matches treats its argument as a regular expression over the whole key. These keys
		// contain only letters, so each test is an exact, case-sensitive comparison: "events" or
		// "Events2" match nothing and return null. The keys are distinct, so at most one branch
		// can match and their order does not change the result. A null key throws
		// NullPointerException.
		if (jsonKey.matches("Articles")) {
			objectName = "Article";
		} else if (jsonKey.matches("Attendees")) {
			objectName = "Attendee";
		} else if (jsonKey.matches("BannerAds")) {
			objectName = "BannerAd";
		} else if (jsonKey.matches("Documents")) {
			objectName = "Document";
		} else if (jsonKey.matches("Events")) {
			objectName = "Event";
		} else if (jsonKey.matches("EventSpeakerCategorySpeakerLinks")) {
			objectName = "EventSpeakerCategorySpeakerLink";
		} else if (jsonKey.matches("EventSpeakerLinks")) {
			objectName = "EventSpeakerLink";
		} else if (jsonKey.matches("EventTypeEventLinks")) {
			objectName = "EventTypeEventLink";
		} else if (jsonKey.matches("EventVenueLinks")) {
			objectName = "EventVenueLink";
		} else if (jsonKey.matches("Exhibitors")) {
			objectName = "Exhibitor";
		} else if (jsonKey.matches("Galleries")) {
			objectName = "Gallery";
		} else if (jsonKey.matches("InfoBooths")) {
			objectName = "InfoBooth";
		} else if (jsonKey.matches("Messages")) {
			objectName = "Message";
		} else if (jsonKey.matches("MyNotes")) {
			objectName = "MyNote";
		} else if (jsonKey.matches("MySchedules")) {
			// Unlike every other entry, this key is returned unchanged.
			objectName = "MySchedules";
		} else if (jsonKey.matches("Photos")) {
			objectName = "Photo";
		} else if (jsonKey.matches("Schedules")) {
			objectName = "Schedule";
		} else if (jsonKey.matches("Settings")) {
			objectName = "Setting";
		} else if (jsonKey.matches("SpeakerCategories")) {
			objectName = "SpeakerCategory";
		} else if (jsonKey.matches("Speakers")) {
			objectName = "Speaker";
		} else if (jsonKey.matches("Sponsors")) {
			objectName = "Sponsor";
		} else if (jsonKey.matches("SurveyAnswers")) {
			objectName = "SurveyAnswer";
		} else if (jsonKey.matches("SurveyTemplateEventLinks")) {
			objectName = "SurveyTemplateEventLink";
		} else if (jsonKey.matches("SurveyQuestions")) {
			objectName = "SurveyQuestion";
		} else if (jsonKey.matches("SurveyTemplates")) {
			objectName = "SurveyTemplate";
		} else if (jsonKey.matches("Surveys")) {
			objectName = "Survey";
		} else if (jsonKey.matches("Venues")) {
			objectName = "Venue";
		} else if (jsonKey.matches("VideoImages")) {
			objectName = "VideoImage";
		} else if (jsonKey.matches("Videos")) {
			objectName = "Video";
		} 		
		return objectName;
	}
}
