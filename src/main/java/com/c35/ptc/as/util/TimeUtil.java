/*
 * Formats today or yesterday in the device's default time zone as compact yyyyMMdd or dashed
 * yyyy-MM-dd strings, using two shared static formatters.
 */
package com.c35.ptc.as.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat slashSeperatedFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static String getSlashSeperatedTodayString() {
		Date date = new Date();
		return slashSeperatedFormat.format(date);
	}

	public static String getTodayAsString() {
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static Date getYesterday() {

		Calendar calendar = Calendar.getInstance();

		// Calendar.add rolls back across month and year boundaries, so the first of a month yields
		// the last day of the previous one.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		Date date = calendar.getTime();
		return date;
	}

	public static String getYesterdayAsString() {

		Date date = getYesterday();
		String yesterday = dateFormat.format(date);
		return yesterday;
	}
	
	
}
