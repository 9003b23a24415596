/*
 * Central string constants used as keys for Bundle and Intent extras, plus a few literal values,
 * so the screen that puts an extra and the screen that reads it agree on one spelling. In the
 * shown code, VideoPlayActivity reads VIDEOS_URI and VIDEO_RESOURCE_ID_KEY. A key's value can be
 * changed safely only if every reader and writer uses the constant rather than a copied literal.
 */
package com.dralatix.common;

public class QMBundleKeys {
	
	public static final String COMPONENT_KEY = "com.dralatix.applicationstart.componentIndex";
	public static final String COMPONENT_ARGUMENT = "componentArgument";
	
	public static final String CATEGORY = "category";

	/**
	 * Fields from here on that lack final are plain statics, so assigning one at run time changes
	 * the key for every later reader and writer.
	 */
	public static String RECORD_ID = "ID";	
	public static String DETAIL_KEY = "detail_key";
	public static String MAIN_SCREEN_RETURN_HOME_IND = "returnToHomeScreenFromHeaderLogoButton";

	public static String EVENT_TAB_TITLE = "eventTabTitle";
	public static String EVENT_TOTAL_TAB_NUMBER = "eventTotalNumberOfTabs";
	public static String EVENT_TAB_INDEX = "eventTabIndex";

	public static String QM_WEBVIEW_LOAD_FROM_WEB = "load_from_web";
	public static String QM_WEBVIEW_URL = "url";
	public static String QM_WEBVIEW_CONTENT = "content";
	public static String QM_WEBVIEW_ENABLE_ZOOMING = "enableZooming";
	public static String QM_WEBVIEW_ENABLE_JAVASCRIPT = "enableJavascript";
	public static String QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER = "launchDefaultBrowser";
	public static String QM_WEBVIEW_BUTTON_HOME = "homePageButton";	

	public static String TWITTER_LOGIN_USER_NAME = "username";
	public static String TWITTER_LOGIN_PASSWORD = "password";
	public static String TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN = "composeAfterLogin";
	public static String TWITTER_POST_TEXT = "post";
	public static String TWITTER_HASH_TAG = "hashtag";
	public static String TWITTER_LOGIN_IS_LOGIN = "login";
	public static final String TWITTER_TWEET_MESSAGE = "tweet_msg";

	public static String EVENT_TRACKS_TRACK = "track";
	public static String EVENT_ID = "eventId";

	public static String PDF_VIEWER_PDF_URL = "pdfURL";

	public static String MY_NOTES_EVENT_ID = "myNotesEventId";
	public static String MY_NOTES_COMMNENT_NOTE = "com.dralatix.conference.mynotesadding.notes";

	public static String VIDEOS_URI = "videoURI";

	public static String VIDEO_RESOURCE_ID_KEY = "videoId";

	public static String DB_ID = "DBId";

	public static String SURVEY_EVENT_LINK_ID = "surveyEventLinkId";
	public static String SURVEY_TEMPLATE_ID = "surveyTemplateId";
	public static String SURVEY_TITLE = "surveyTitle";
	/**
	 * Survey detail keys share one dotted prefix in their values, except
	 * SURVEY_OPEN_QUESTION_COMMENT, whose value uses a different prefix.
	 */
	public static String SURVEY_QUESTION_ID = "com.dralatix.surveydetailsview.surveyQuestionId";
	public static String SURVEY_QUESTION_IS_OPEN_ENDED = "com.dralatix.surveydetailsview.openEndedQuestion";
	public static String SURVEY_ALLOW_MULTIPLE = "com.dralatix.surveydetailsview.allMultiple";
	public static String SURVEY_QUESTION_POSITION = "com.dralatix.surveydetailsview.questionPosition";
	public static String SURVEY_ANSWER_CHOICES = "com.dralatix.surveydetailsview.choices";	
	public static String SURVEY_OPEN_QUESTION_COMMENT = "com.dralatix.conference.surveyopenendedquestionview.surveyComment";

	public static String PHOTO_CONTRIBUTE_URL = "photoContributeUrl";
	public static String PHOTO_COMMENTS = "photoComments";
	/**
	 * PHOTO_BYTE_ARRAY and PHOTO_IMAGE_BYTES are distinct keys ("photoBytes" and "imageBytes"), so
	 * a reader must use the same one the sender used.
	 */
	public static String PHOTO_BYTE_ARRAY = "photoBytes";
	public static String PHOTO_IMAGE_BYTES = "imageBytes";
	public static String PHOTO_IMAGE_PATH = "imagePath";
	public static String PHOTO_CAMERA = "imageCamera";

	public static String SEARCH_INDEX = "searchIndex";
	public static String SEARCH_MESSAGE_FOLDER = "searchMessageFolder";

	public static String DOWNLOAD_DB = "downloadDB";
	public static String LAUNCH_SPLASH = "launchSplash";
	
	/**
	 * MESSAGE and MESSAGE_BODY are separate keys with the values "message" and "body"; a sender
	 * and a receiver must pick the same one.
	 */
	public static final String MESSAGE_TO = "to";
	public static final String MESSAGE_CC = "cc";
	public static final String MESSAGE_BCC = "bcc";
	public static final String MESSAGE_SUBJECT = "subject";
	public static final String MESSAGE = "message";
	public static final String MESSAGE_BODY = "body";
	public static final String MESSAGE_REPLY = "reply";
	public static final String MESSAGE_FOLDER = "folder";
	/**
	 * Unlike the keys around them, these two hold capitalized values, "Inbox" and "Sent".
	 * Comparisons against them are case-sensitive as stored.
	 */
	public static final String MESSAGE_INBOX = "Inbox";
	public static final String MESSAGE_SENT = "Sent";
	public static final String MESSAGE_TO_ATTENDEE_ID = "toAttendeeId";
	public static final String MESSAGE_FROM_ATTENDEE_ID = "fromAttendeeId";
	
	public static final String EXHIBITOR_BOOTH = "exhibitor_booth";
	
	//Settings
	public static final String SETTING_KEY = "settingsKey";
	public static final String LAUNCH_SETTING = "com.dralatix.applicationstart.launchSetting";
	public static final String GALLERY_ID = "galleryId";
	public static final String SHOW_ADD_TO_SCHEDULE = "showAddToSchedule";
	public static final String ACTIVITY_TITLE_NAME = "activity_title";
	public static final String ACTIVITY_SHOW_HEADER_BAR = "activityShowHeaderBoolean";
	public static final String COMPONENT_BACKGROUND = "componentBackground";

	/**
	 * LISTITEM_KEY, like COMPONENT_KEY and LAUNCH_SETTING, has a dotted value, so it cannot clash
	 * with short keys such as "ID" or "category" carried in the same Bundle.
	 */
	public static final String LISTITEM_KEY = "com.dralatix.genericListActivity.listItemIndex";
	
}
