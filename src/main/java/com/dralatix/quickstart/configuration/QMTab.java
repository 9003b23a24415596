/*
 * Holds a tab's title, icon, argument and header strings, and copies all four into a Bundle keyed
 * by the matching constants, including any null values.
 */
package com.dralatix.quickstart.configuration;

import android.os.Bundle;

public class QMTab {
	
	public static final String TITLE = "title";
	public static final String ICON = "icon";
	public static final String ARGUMENT = "argument";

	public String title;
	public String icon;
	public String argument;
	public static final String HEADER = "header";
	public String header;

	public Bundle toBundle() {
		Bundle qbe = new Bundle();
		qbe.putString(TITLE, title);
		qbe.putString(ICON, icon);
		qbe.putString(ARGUMENT, argument);
		qbe.putString(HEADER, header);
		return qbe;
	}
}
