package com.c35.mtd.pushmail;

import java.io.File;

import android.os.Environment;

/** Where the app keeps its files on the SD card. */
public class GlobalConstants {

	/** The app's directory on the SD card; "Clear cache" empties it but for the database and log. */
	public static final String APPCATION_SCARD_DIRECTORY = Environment.getExternalStorageDirectory().getPath()
			+ "/vendor.example/mailapp";
	/** Downloaded attachments, in a directory per mail id. */
	public static final String ATTACHMENT_PATH = APPCATION_SCARD_DIRECTORY + "/attachment/";
	/** Attachments are copied here to be opened by another app. */
	public static final String FILE_PATH_FOR_OPEN = APPCATION_SCARD_DIRECTORY + "/open";
	/** Voice recordings made in the composer. */
	public static final String RECORD_PATH = APPCATION_SCARD_DIRECTORY + "/record";
	/** The push subscription log, shown as a page and sent as the "egg" mail's attachment. */
	public static final String EGG_SHELL_PATH = APPCATION_SCARD_DIRECTORY + "/SubscribeIppusInformation.html";
	/** Where attachments are saved when no directory was chosen before. */
	public static final String DEF_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download";
	/** The addresses typed at login before, offered again. */
	public static final File FILE_SAVE_ADDED_ACCOUNT_ADDR = new File(APPCATION_SCARD_DIRECTORY
			+ "/database/added_account_addr");

	/** System property "host:port" that, when set, points the vendor's server URLs at that host (a stand-in). */
	public static final String SERVER_PROPERTY = "pushmail.server";

	/** defaultUrl, or, when the property pushmail.server is set, the same path on http://that-host:port. */
	public static String serverUrl(String defaultUrl) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return defaultUrl;
		}
		int path = defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3);
		return "http://" + server.trim() + (path < 0 ? "" : defaultUrl.substring(path));
	}
}
