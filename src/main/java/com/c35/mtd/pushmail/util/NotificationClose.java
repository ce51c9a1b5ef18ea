/*
 * Clears every notification this app has posted, using the application context when the caller
 * gives none.
 */
package com.c35.mtd.pushmail.util;

import android.app.NotificationManager;
import android.content.Context;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * Removes the app's notifications from the status bar.
 */
public class NotificationClose {

	public static void closeAllNotifications() {
		closeAllNotifications(EmailApplication.getInstance());
	}

	public static void closeAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService may return null, and then nothing is cancelled.
		if (nm != null) {
			nm.cancelAll();
		}
	}
}
