package com.c35.mtd.pushmail.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import android.content.Context;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * String helpers for lists, notifications and previews.
 */
public class StringUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** The text cut to at most len characters, with "..." when it was longer; null gives "". */
	public static String processString(String s, int len) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		if (s.length() > len) {
			return s.substring(0, len) + "...";
		}
		return s;
	}

	/**
	 * As processString(String, int), where a wide (CJK) character counts as two narrow ones, so
	 * len is the width of that many wide characters.
	 */
	public static String processString(String s, int len, Context context) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		int max = len * 2;
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += s.charAt(i) > 0xff ? 2 : 1;
			if (width > max) {
				return s.substring(0, i) + "...";
			}
		}
		return s;
	}

	/** The lines of a UTF-8 text file (blank lines left out); an empty list if it cannot be read. */
	public static ArrayList<String> readArray(File file) {
		ArrayList<String> list = new ArrayList<String>();
		if (file == null || !file.exists()) {
			return list;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !list.contains(line)) {
					list.add(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		return list;
	}

	/** "sender: subject", with the sender cut to max characters. */
	public static String mergeString(String sender, String subject, int max) {
		String name = sender == null ? "" : sender.trim();
		if (name.length() > max) {
			name = name.substring(0, max) + "...";
		}
		return name + ":" + (subject == null ? "" : subject);
	}

	/**
	 * True when open and the current time is inside the quiet hours from start to end ("HH:mm");
	 * a period that ends before it starts runs over midnight.
	 */
	public static boolean isInFreeTime(String start, String end, boolean open) {
		if (!open) {
			return false;
		}
		int from = minutes(start);
		int to = minutes(end);
		if (from < 0 || to < 0 || from == to) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		if (from < to) {
			return current >= from && current < to;
		}
		return current >= from || current < to;
	}

	private static int minutes(String hhmm) {
		if (hhmm == null) {
			return -1;
		}
		String[] parts = hhmm.trim().split(":");
		try {
			return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A send time "yyyy-MM-dd HH:mm[:ss]" for a list: the time of day for today (24 or 12 hours as
	 * the system is set), otherwise the month and day. Other text is returned as it is.
	 */
	public static String getTimeBySetting(String sendTime) {
		if (sendTime == null) {
			return "";
		}
		Date date = null;
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		for (String pattern : patterns) {
			try {
				date = new SimpleDateFormat(pattern).parse(sendTime.trim());
				break;
			} catch (ParseException e) {
				// try the next form
			}
		}
		if (date == null) {
			return sendTime;
		}
		if (Utility.isDateToday(date)) {
			boolean is24 = android.text.format.DateFormat.is24HourFormat(EmailApplication.getInstance());
			return new SimpleDateFormat(is24 ? "HH:mm" : "h:mm a").format(date);
		}
		return new SimpleDateFormat("MM-dd").format(date);
	}

	/** Runs of white space (spaces, tabs, line breaks, full-width spaces) made one space. */
	public static String combineBlank(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[\\s\u3000\u00a0]+", " ").trim();
	}

	/** The text without its blank lines. */
	public static String deleteEmptyLine(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("(?m)^[ \t\u3000\u00a0]*(\r?\n|\r)", "").trim();
	}

	/** An account address for the settings screen: the part before "@" of a long address. */
	public static String settingEmail(String email) {
		if (email == null) {
			return "";
		}
		if (email.length() > 20 && email.indexOf('@') > 0) {
			return email.substring(0, email.indexOf('@'));
		}
		return email;
	}
}
