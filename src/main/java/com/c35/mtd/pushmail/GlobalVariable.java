package com.c35.mtd.pushmail;

import java.util.HashMap;
import java.util.Map;

import android.os.Environment;

/** Process-wide flags shared by the screens, the service and the background tasks. */
public class GlobalVariable {

	/** Set while the cache is being cleared. */
	public static boolean clearCache = false;
	/** Lets the folder list refresh the folders from the server when it is left. */
	public static boolean isAutoSysFolderListInFolderListActivity = true;
	/** Set when the user cancels an attachment download. */
	public static volatile boolean isCancelDownload = false;
	/** Set while a screen is in front: the background body download stops. */
	public static volatile boolean isStopDownload = false;
	/** Set while the gesture password is being set up from the settings. */
	public static boolean settingSetPass = false;

	/** 1: the mail data is in the phone's memory, 2: on the SD card; 0 until known. */
	private static int localStoreType = 0;
	private static boolean inboxFront = false;
	private static boolean alert = false;
	/** The app lock is asked for once when the app starts. */
	private static boolean checkPassword = true;
	private static boolean fromWidgetOrPush = false;
	private static boolean dialog = false;
	private static boolean needFetch = false;
	/** Download progress by attachment id. */
	private static final Map<String, Integer> attProgress = new HashMap<String, Integer>();

	/** The storage in use; before one is chosen, the SD card when it is mounted. */
	public static synchronized int getLocalStoreType() {
		if (localStoreType == 0) {
			localStoreType = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 2 : 1;
		}
		return localStoreType;
	}

	public static synchronized void setLocalStoreType(int type) {
		localStoreType = type;
	}

	public static boolean isInboxFront() {
		return inboxFront;
	}

	public static void setInboxFront(boolean front) {
		inboxFront = front;
	}

	/** Whether the no-connection alert is showing. */
	public static boolean isAlert() {
		return alert;
	}

	public static void setAlert(boolean isAlert) {
		alert = isAlert;
	}

	/** Whether the gesture password has to be asked for. */
	public static boolean isCheckPassword() {
		return checkPassword;
	}

	public static void setCheckPassword(boolean check) {
		checkPassword = check;
	}

	/** Whether the mail screen was opened from the widget or a push notice. */
	public static boolean isFromWidgetOrPush() {
		return fromWidgetOrPush;
	}

	public static void setFromWidgetOrPush(boolean from) {
		fromWidgetOrPush = from;
	}

	/** Whether a password dialog is showing. */
	public static void setDialog(boolean showing) {
		dialog = showing;
	}

	public static boolean isDialog() {
		return dialog;
	}

	/** Whether the accounts have to be fetched again before the password reset restarts the app. */
	public static boolean getNeedFetch() {
		return needFetch;
	}

	public static void recordProgress(String attachmentId, int progress) {
		synchronized (attProgress) {
			attProgress.put(attachmentId, progress);
		}
	}

	/** The recorded download progress of the attachment, 0 when none. */
	public static int getAttProgress(String attachmentId) {
		synchronized (attProgress) {
			Integer progress = attProgress.get(attachmentId);
			return progress == null ? 0 : progress;
		}
	}
}
