/*
 * Turns Unix timestamps in seconds and fixed-position date strings into display text, mostly
 * formatted in the shared zone tz taken from Globals.TIMEZONE. showDelayedTimeFromDateTime gives
 * relative "ago" text and falls back to formatTime once the gap reaches 48 hours.
 */
package com.dralatix.common;

import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeExtensions {
	
	public static TimeZone tz = TimeZone.getTimeZone(Globals.TIMEZONE);
	
	public static String formatTime(long unixTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		formatter.setTimeZone(tz);
		// Date takes milliseconds, so the seconds value is multiplied by 1000.
		Date date = new Date(unixTime * 1000);
		return formatter.format(date);
	}
	
	public static String formatTime(long unixTime, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(tz);
		Date date = new Date(unixTime * 1000);
		return formatter.format(date);
	}

	public static final String DEFAULT_DAY_FORMAT = "EEEEE MMMMM dd";

	public static String unixTimeFormat(long unixtime, SimpleDateFormat formatter) {
		return formatter.format(new Date(unixtime*1000));
	}
	
	public static String formatDateString(String dateStr, String dateFormat) {
		String toRet = "";
		if (TextUtils.isEmpty(dateStr)) {
			return toRet;
		}
		// The calendar starts at the current instant in the default zone, so only the date fields
		// change and the time of day stays as now.
		Calendar cal = Calendar.getInstance();
		// Reads digits by position: indexes 0-3 are the year, 5-6 the month and 8-9 the day, so
		// shorter input throws.
		cal.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
		// Calendar months count from zero, so month 03 becomes 2.
		cal.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStr.substring(8, 10)));
		Date date = cal.getTime();
		toRet = DateTimeExtensions.unixTimeFormat(date.getTime()/1000, new SimpleDateFormat(dateFormat));

		return toRet;
	}
	
	public static String getCurrentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new java.util.Date());
	}

	public static String showDelayedTimeFromDateTime(long unixTime, String dateFormat) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(unixTime * 1000);
		
		// Seconds and milliseconds stay those of the current time; only the fields down to minutes
		// are copied.
		Date date = new Date();
		date.setYear(cal.get(Calendar.YEAR)-1900);
		date.setMonth(cal.get(Calendar.MONTH));
		date.setDate(cal.get(Calendar.DAY_OF_MONTH));
		date.setHours(cal.get(Calendar.HOUR_OF_DAY));
		date.setMinutes(cal.get(Calendar.MINUTE));
		
		long now = System.currentTimeMillis();
		// The absolute value makes future times also read "ago". For example, a gap of 7,500
		// seconds gives 7500/3600 = 2, so "2 hours ago". A gap of 0 skips every range and falls
		// through to formatTime.
		long timeval = Math.abs((now - date.getTime()) / 1000);
		String toRet = "";
		if (timeval > 0 && timeval < 60) {
			if (timeval == 1) {
				toRet = timeval + " second ago";
			} else {
				toRet = timeval + " seconds ago";
			}
		} else {
			if (timeval >= 60 && timeval < 60*60) {
				timeval = timeval/60;
				if (timeval == 1) {
					toRet = timeval + " minute ago";
				} else {
					toRet = timeval + " minutes ago";
				}
			} else {
				if (timeval/60/60 >= 1 && timeval/60/60 < 48) {
					timeval = timeval/60/60;
					if (timeval == 1) {
						toRet = timeval + " hour ago";
					} else {
						toRet = timeval + " hours ago";
					}
				} else {
					toRet = formatTime(unixTime, dateFormat);
				}
			}
		}
		return toRet;
	}
}
