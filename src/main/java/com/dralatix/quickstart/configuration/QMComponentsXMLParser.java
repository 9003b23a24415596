/*
 * Turns the component elements of a parsed configuration document into QMComponent objects: parse
 * returns them as a sorted list, and parseDetailComponent returns them as a table keyed by type.
 * Both fill each object through readComponent. It copies the element's attributes, then walks the
 * element's direct child elements into headers, tabs, arguments and list items. For list items it
 * calls itself, so they get the same fields. Missing attributes come back from the DOM as empty
 * strings, so the text fields are never null.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QMComponentsXMLParser {

	private static final String TAG = QMComponentsXMLParser.class.getSimpleName();

	/**
	 * Attribute names read from each component or list-item element.
	 */
	private static final String CLASS_NAME = "className";
	private static final String DETAILS_CLASS_NAME = "detailsClassName";
	private static final String TYPE = "type";
	private static final String TITLE = "title";
	private static final String ICON = "icon";
	private static final String FOCUS_ICON = "focusIcon";
	private static final String MAIN_ICON_SELECTOR = "mainIconSelector";
	private static final String POSITION = "position";
	private static final String PAGE_NUMBER = "pageNumber";
	private static final String HAS_TABS = "hasTabs";
	private static final String REQUIRE_LOGIN = "requireLogin";
	private static final String BACKGROUND = "background";
	private static final String EXTRA = "extra";

	/**
	 * Child element names; TAB_HEADER is an attribute of a tab element that shares its text with
	 * the header element's name.
	 */
	private static final String HEADER = "header";
	private static final String TAB = "tab";
	private static final String ARGUMENT = "argument";
	private static final String LIST_ITEM = "listItem";
	private static final String TAB_HEADER = "header";
	private static final String ARGUMENT_KEY = "key";
	private static final String ARGUMENT_VALUE = "value";

	/** The home components, sorted by position. */
	public static ArrayList<QMComponent> parse(Context context, NodeList nodes) {
		ArrayList<QMComponent> components = new ArrayList<QMComponent>();
		for (int i = 0; i < nodes.getLength(); i++) {
			QMComponent component = new QMComponent();
			// Each node is cast to Element, so the list must hold only elements.
			readComponent((Element) nodes.item(i), component);
			components.add(component);
		}
		// Sorts by QMComponent's natural order.
		Collections.sort(components);
		return components;
	}

	/** The detail components, keyed by their type. */
	public static Hashtable<String, QMDetailComponent> parseDetailComponent(Context context, NodeList nodes) {
		Hashtable<String, QMDetailComponent> components = new Hashtable<String, QMDetailComponent>();
		for (int i = 0; i < nodes.getLength(); i++) {
			QMDetailComponent component = new QMDetailComponent();
			readComponent((Element) nodes.item(i), component);
			// A later element with the same type replaces the earlier one.
			components.put(component.type, component);
		}
		return components;
	}

	private static void readComponent(Element element, QMComponent component) {
		component.className = element.getAttribute(CLASS_NAME);
		component.detailsClassName = element.getAttribute(DETAILS_CLASS_NAME);
		component.type = element.getAttribute(TYPE);
		component.title = element.getAttribute(TITLE);
		component.icon = element.getAttribute(ICON);
		component.focusIcon = element.getAttribute(FOCUS_ICON);
		component.mainIconSelector = element.getAttribute(MAIN_ICON_SELECTOR);
		component.position = toInt(element.getAttribute(POSITION));
		component.pageNumber = toInt(element.getAttribute(PAGE_NUMBER));
		// Only the exact text true counts; TRUE, 1 or a missing attribute all give false.
		component.hasTabs = "true".equals(element.getAttribute(HAS_TABS));
		component.requireLogin = "true".equals(element.getAttribute(REQUIRE_LOGIN));
		component.background = element.getAttribute(BACKGROUND);
		component.extra = element.getAttribute(EXTRA);
		// These collections are always created, so callers get empty lists and tables rather than
		// null when an element has no such children.
		component.headers = new ArrayList<QMHeader>();
		component.tabs = new ArrayList<QMTab>();
		component.listItems = new ArrayList<QMListItem>();
		component.arguments = new Hashtable<String, String>();
		Log.i(TAG, component.type + " " + component.className);

		// only the component's own children: a list item has its own headers and tabs
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) node;
			String name = child.getNodeName();
			if (name.equals(HEADER)) {
				QMHeader header = new QMHeader();
				header.key = child.getAttribute(QMHeader.KEY);
				header.gone = Boolean.valueOf("true".equals(child.getAttribute(QMHeader.GONE)));
				header.icon = child.getAttribute(QMHeader.ICON);
				header.actionClass = child.getAttribute(QMHeader.ACTION_CLASS);
				header.titleOfActionClass = child.getAttribute(QMHeader.TITLE_OF_ACTION_CLASS);
				component.headers.add(header);
			} else if (name.equals(TAB)) {
				QMTab tab = new QMTab();
				tab.title = child.getAttribute(QMTab.TITLE);
				tab.icon = child.getAttribute(QMTab.ICON);
				tab.argument = child.getAttribute(QMTab.ARGUMENT);
				// hasAttribute tells an absent attribute from an empty one: only an absent
				// attribute gives "none", while header="" stays empty.
				tab.header = child.hasAttribute(TAB_HEADER) ? child.getAttribute(TAB_HEADER) : "none";
				component.tabs.add(tab);
			} else if (name.equals(ARGUMENT)) {
				// A repeated key keeps the last value.
				component.arguments.put(child.getAttribute(ARGUMENT_KEY), child.getAttribute(ARGUMENT_VALUE));
			} else if (name.equals(LIST_ITEM)) {
				QMListItem item = new QMListItem();
				// The call recurses: a list item is read like a component, so list items can hold
				// their own headers, tabs, arguments and list items.
				readComponent(child, item);
				component.listItems.add(item);
			}
		}
	}

	/**
	 * Parses a trimmed integer and falls back to 0 for anything else: " 3 " gives 3, while "" or
	 * "3.5" gives 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
