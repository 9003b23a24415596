/*
 * Copies settings from a parsed configuration document into Globals' static fields. For each
 * setting it takes the first element with that tag anywhere in the document.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the generic part of application.xml: twitter, facebook, the intro video and the login URL. */
public class QMGenericComponentsXMLParser {

	public static void parse(Context context, Document doc) {
		Element twitter = first(doc, "twitter");
		// When an element is absent, the earlier Globals values stay as they were.
		if (twitter != null) {
			Globals.TWITTER_CON_KEY = twitter.getAttribute("consumerKey");
			Globals.TWITTER_CON_SECRET = twitter.getAttribute("consumerSecret");
		}
		// The list is cleared first, so a second parse replaces the hashtags instead of adding to
		// them.
		Globals.hashTags.clear();
		NodeList tags = doc.getElementsByTagName("hashtag");
		for (int i = 0; i < tags.getLength(); i++) {
			Globals.hashTags.add(tags.item(i).getTextContent().trim());
		}
		Element facebook = first(doc, "facebook");
		if (facebook != null) Globals.FACEBOOK_FAN_PAGE_URL = facebook.getAttribute("fanPageUrl");
		Element video = first(doc, "introVideo");
		if (video != null) Globals.INTRO_VIDEO_URL = video.getAttribute("url");
		Element login = first(doc, "login");
		if (login != null) Globals.LOGIN_URL = login.getAttribute("url");
	}

	private static Element first(Document doc, String name) {
		// item(0) is null when no element has the name.
		return (Element) doc.getElementsByTagName(name).item(0);
	}
}
