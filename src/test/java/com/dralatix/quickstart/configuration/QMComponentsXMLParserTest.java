/*
 * Exercises the configuration parsers on one inline XML document with three sections: home
 * components, details views and the generic part. Each test parses the string afresh with the JDK
 * DOM builder and picks one section by tag name. A component NodeList goes to
 * QMComponentsXMLParser, which returns objects. The whole Document goes to
 * QMGenericComponentsXMLParser, which returns nothing and writes static Globals fields instead.
 * Robolectric supplies the application Context the parsers take.
 */
package com.dralatix.quickstart.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class QMComponentsXMLParserTest {

	/**
	 * The components come out of position order (2 before 1) so that sorting is tested. The second
	 * uses every attribute and child kind, and the first has only className and position, so it
	 * serves the defaults test. Single quotes keep the attributes valid inside a Java string.
	 */
	private static final String XML = "<application>"
			+ "<components>"
			+ "<component className='b.Second' type='Second' title='Two' position='2' requireLogin='true' extra='key'>"
			+ "<header key='rightButton' gone='false' icon='button_search_selector'/>"
			+ "<header key='title' gone='true'/>"
			+ "<tab title='Mon' argument='2012-01-23'/>"
			+ "<argument key='PlusTimeInterval' value='60'/>"
			+ "<listItem className='c.Item' title='Item' position='1'><header key='home' gone='true'/></listItem>"
			+ "</component>"
			+ "<component className='a.First' position='1'/>"
			+ "</components>"
			+ "<detailsViews><component className='d.Details' type='EventDetails'/></detailsViews>"
			+ "<generic><twitter consumerKey='ck' consumerSecret='cs'><hashtag>#FIS2012</hashtag><hashtag>#fis</hashtag></twitter>"
			+ "<facebook fanPageUrl='http://127.0.0.1:8765/fb'/><introVideo url='intro'/><login url='http://127.0.0.1:8765/login'/></generic>"
			+ "</application>";

	/**
	 * Builds a new Document on each call, so no test sees DOM changes made by another.
	 */
	private Document parse() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(XML)));
	}

	@Test
	public void homeComponentsAreSortedByPositionWithTheirOwnChildren() throws Exception {
		Element components = (Element) parse().getElementsByTagName("components").item(0);
		// getElementsByTagName returns only "component" elements, so the listItem and the
		// component under detailsViews are not in this list.
		ArrayList<QMComponent> list = QMComponentsXMLParser.parse(RuntimeEnvironment.getApplication(),
				components.getElementsByTagName("component"));

		assertEquals(2, list.size());
		assertEquals("a.First", list.get(0).className);
		QMComponent second = list.get(1);
		assertEquals("Second", second.type);
		assertTrue(second.requireLogin);
		assertEquals("key", second.extra);
		// Only the two direct header children count; the header nested inside the listItem belongs
		// to that item, otherwise the size would be 3.
		assertEquals(2, second.headers.size());
		assertEquals("button_search_selector", second.headers.get(0).icon);
		assertFalse(second.headers.get(0).gone);
		assertTrue(second.headers.get(1).gone);
		assertEquals("2012-01-23", second.tabs.get(0).argument);
		// The tab has no header attribute, and the parser is expected to fill in "none".
		assertEquals("none", second.tabs.get(0).header);
		// Argument values stay strings, so "60" is not turned into a number.
		assertEquals("60", second.getArgument("PlusTimeInterval"));
		assertEquals(1, second.listItems.size());
		assertEquals("c.Item", second.listItems.get(0).className);
		assertEquals("home", second.listItems.get(0).headers.get(0).key);
	}

	@Test
	public void missingAttributesAndChildrenAreNeverNull() throws Exception {
		Element components = (Element) parse().getElementsByTagName("components").item(0);
		QMComponent first = QMComponentsXMLParser.parse(RuntimeEnvironment.getApplication(),
				components.getElementsByTagName("component")).get(0);

		// Missing string attributes come back as "", not null, and absent child kinds as empty
		// lists. Callers can therefore use them without null checks.
		assertEquals("", first.type);
		assertEquals("", first.icon);
		assertEquals("", first.mainIconSelector);
		assertEquals("", first.background);
		assertEquals("", first.extra);
		assertTrue(first.headers.isEmpty());
		assertTrue(first.tabs.isEmpty());
		assertTrue(first.listItems.isEmpty());
		assertTrue(first.arguments.isEmpty());
		assertFalse(first.requireLogin);
	}

	@Test
	public void detailComponentsAreKeyedByType() throws Exception {
		Element details = (Element) parse().getElementsByTagName("detailsViews").item(0);
		Hashtable<String, QMDetailComponent> table = QMComponentsXMLParser.parseDetailComponent(
				RuntimeEnvironment.getApplication(), details.getElementsByTagName("component"));

		assertEquals(1, table.size());
		assertEquals("d.Details", table.get("EventDetails").className);
	}

	@Test
	public void genericPartSetsTwitterFacebookVideoAndLogin() throws Exception {
		// A leftover tag is added first. The size of 2 afterwards shows the parse replaces the
		// hashtag list instead of appending to it.
		Globals.hashTags.add("#stale");
		QMGenericComponentsXMLParser.parse(RuntimeEnvironment.getApplication(), parse());

		assertEquals("ck", Globals.TWITTER_CON_KEY);
		assertEquals("cs", Globals.TWITTER_CON_SECRET);
		assertEquals(2, Globals.hashTags.size());
		assertEquals("#FIS2012", Globals.hashTags.get(0));
		// The URLs are only compared as strings; nothing is fetched.
		assertEquals("http://127.0.0.1:8765/fb", Globals.FACEBOOK_FAN_PAGE_URL);
		assertEquals("intro", Globals.INTRO_VIDEO_URL);
		assertEquals("http://127.0.0.1:8765/login", Globals.LOGIN_URL);
	}
}
