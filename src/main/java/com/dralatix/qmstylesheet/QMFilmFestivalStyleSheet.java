/*
 * Adds color getters for film listing rows, cast rows and film detail screens on top of the
 * default style sheet, and inherits all of its static getters. Each one parses a shared Globals
 * color string with Color.parseColor on every call, so a malformed string throws
 * IllegalArgumentException there.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Style sheet with colors for the film screens
 */
public class QMFilmFestivalStyleSheet extends QMDefaultStyleSheet{

	//-------------------------------
	//FILM LISTING View
	//-------------------------------
	public static final int getFilmCastRowRoleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getFilmCastRowNameColor()
	{
		// The secondary color appears only here in this class, so a cast member's name is set
		// apart from the primary-color role above it.
		return Color.parseColor(Globals.SECONDARY_RGB_COLOR);		
	}
	
	public static final int getFilmRowTitleColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getFilmRowRunningTimeColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	public static final int getFilmRowCountryColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);
	}
	
	//--------------------------
	//Film details
	//--------------------------
	public static final int getFilmDetailsTitleColor()
	{
		// Title and both info lines in film details parse the same primary string.
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}
	
	public static final int getFilmDetailsInfoColor()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}

	public static final int getFilmDetailsInfo2Color()
	{
		return Color.parseColor(Globals.PRIMARY_RGB_COLOR);		
	}
}
