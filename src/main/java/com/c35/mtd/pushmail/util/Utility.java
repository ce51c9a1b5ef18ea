package com.c35.mtd.pushmail.util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * Small helpers: sizes, dates, arrays and the display language.
 */
public class Utility {

	/** A byte count as "512B", "1.5K", "2.3M" or "1.1G". */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.#");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/** True when the date falls on today's calendar day. */
	public static boolean isDateToday(Date date) {
		if (date == null) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	/** True when the array holds an element equal to the object. */
	public static boolean arrayContains(Object[] a, Object o) {
		if (a == null) {
			return false;
		}
		for (Object element : a) {
			if (element == null ? o == null : element.equals(o)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the language of the application's resources. "auto" (or nothing) follows the system;
	 * otherwise the value is a language code with an optional country, as "en", "zh_CN" or
	 * "zh-rTW".
	 */
	public static void setLanguage(String language) {
		Locale locale;
		if (language == null || language.length() == 0 || "auto".equalsIgnoreCase(language)) {
			locale = Resources.getSystem().getConfiguration().locale;
		} else {
			String[] parts = language.replace("-r", "_").replace('-', '_').split("_");
			locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		}
		Resources resources = EmailApplication.getInstance().getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		Locale.setDefault(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
