/*
 * Holds one configured screen component: its class names, icons, title, tab and list data, and a
 * table of string arguments looked up with the predicate-name constants. Components sort by their
 * position field, so sorting a list of them puts it in that order.
 */
package com.dralatix.quickstart.configuration;

import java.util.ArrayList;
import java.util.Hashtable;

public class QMComponent implements Comparable<QMComponent>{

	/************** Properties *********************/
	
	public String className;
	public String detailsClassName; 
	public QMComponent detailsComponent;
	public String type = ""; 
	
	public String icon;
	public String focusIcon;
	
	public String title;
	public boolean hasTabs;
	/**
	 * Sort key read by compareTo.
	 */
	public int position;
	public boolean requireLogin = false;

	public ArrayList<QMHeader> headers;
	public ArrayList<QMListItem> listItems;
	public ArrayList<QMTab> tabs;
	public Hashtable<String, String> arguments;
	
	public String background = "";
	public String extra;
	public String mainIconSelector = "";
	public int pageNumber;
	
	/********************* Standard Predicate Types ***********************/
	
	public static final String MESSAGING_TYPE_DEFAULT = "default";
	
	/**
	 * MESSAGING_TYPE_IN_APP equals the InApp default that Globals gives SETTINGS_MESSAGING_TYPE.
	 */
	public static final String MESSAGING_TYPE_IN_APP = "InApp";
	public static final String MESSAGING_TYPE_EMAIL = "Email";
	
	/********************* Standard Predicate Names ***********************/
	
	/** Standard Predicate Names */
	public static final String EMAIL_SUBJECT = "Subject";
	public static final String TO_EMAIL_ADDRESS = "To";
	public static final String ALLOW_MULTIPLE_RECIPIENT = "AllowMultipleRecipient";
	public static final String MESSAGE_COMPOSER = "MessageComposer";
	/** Depricate this  **/
	public static final String PLUS_TIME_INTERVAL = "PlusTimeInterval";
	
	public static final String ADD_TO_MY_SCHEDULE = "AddToMySchedule";
	public static final String ZOOMING = "Zooming";
	public static final String SHOW_BOOTH_NUMBER = "ShowBoothNumber";
	public static final String ADD_NOTES = "AddNotes";
	public static final String TITLE = "Title";
	public static final String ASSET = "Asset";
	public static final String LOAD_FROM_WEB = "LoadFromWeb";
	public static final String LAUNCH_IN_DEVICE_BROWSER = "LaunchDeviceBrowser";
	public static final String SETTING_KEY = "SettingKey";

	
	/********************* Standard Predicate Values ***********************/
	
	/** Implement where needed*/
	public static final String aSORT = "SortBy";
	public static final String vSORT_BY_LASTNAME = "Last";
	public static final String vSORT_BY_FIRSTNAME = "First";
	
	public static final String LIST_ITEM_INDEX = "list_item_index";
	public static final String COMPONENT_INDEX = "component_index";
	
	public static final String EXPORT_NOTES = "ExportNotes";


	/**
	 * Returns an empty string when the table is null or has no such key, so a missing argument
	 * never comes back as null.
	 */
	public String getArgument(String argument){
		String data = "";
		if(arguments != null){
			if(arguments.containsKey(argument))
				data = arguments.get(argument);
		}
		return data;
	}

	/**
	 * Orders by position alone, ascending, so two components with the same position compare as 0
	 * even if their other fields differ; for example, positions 2 and 5 give a negative result.
	 */
	@Override
	public int compareTo(QMComponent arg0) {
		Integer pos = Integer.valueOf(position); 
		return pos.compareTo(arg0.position);
	}
}
