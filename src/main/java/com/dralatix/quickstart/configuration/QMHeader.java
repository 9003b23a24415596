/*
 * Holds one header entry's key, icon, action class and its title, plus an optional gone flag, and
 * packs them into an Android Bundle under the string constants declared here. Two headers count as
 * equal when their keys match; all other fields are ignored.
 */
package com.dralatix.quickstart.configuration;

import android.os.Bundle;

public class QMHeader {
	
	public static final String TITLE = "title";
	public static final String KEY = "key";
	public static final String HOME = "home";
	public static final String ACTION_CLASS = "actionClass";
	
	public static final String GONE = "gone";
	public static final String RIGHT_BUTTON = "rightButton";
	public static final String LEFT_BUTTON = "leftButton";
	public static final String CENTER_BUTTON = "centerButton";
	public static final String PROGRESS_BAR = "progressBar";
	public static final String TITLE_OF_ACTION_CLASS = "titleOfActionClass";
	public static final String ICON = "icon";
	
	
	public String key;
	
	
	public Boolean gone;
	
	public String titleOfActionClass;
	public String icon;
	public String actionClass;
	
	public Bundle toBundle() {
		Bundle qbe = new Bundle();
		qbe.putString(TITLE_OF_ACTION_CLASS, titleOfActionClass);
		qbe.putString(ICON, icon);
		qbe.putString(KEY, key);
		qbe.putString(ACTION_CLASS, actionClass);
		// gone is stored only when it is set, so the key's absence in the Bundle marks an unset
		// flag rather than a default false.
		if (gone != null)
			qbe.putBoolean(GONE, gone);
		return qbe;
	}
	
	@Override
	public boolean equals(Object o) {
		QMHeader qmHeader = (QMHeader) o;
		return this.key.equals(qmHeader.key);
	}
	
}
