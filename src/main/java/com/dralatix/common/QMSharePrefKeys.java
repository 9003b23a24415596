/*
 * One shared-preferences key constant, whose value is "nameDatabase".
 */
package com.dralatix.common;

public class QMSharePrefKeys {

	//SharePreferences
	public static final String NAME_DATABASE="nameDatabase";

}
