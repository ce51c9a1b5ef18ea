package com.c35.mtd.pushmail.util;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.C35AlertActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.store.LocalStore;

/**
 * Messages for failed mail operations, and the broadcasts about mail.
 */
public class C35MailMessageUtil {

	/** Sent with the inbox's unread count when the app goes to the background. */
	public static final String ACTION_UNREAD_COUNT = "android.intent.action.BADGE_COUNT_UPDATE";

	/** Sent when a mail from the outbox could not be sent. */
	public static final String ACTION_MAIL_SEND_FAILED = "com.c35.mtd.pushmail.action.MAIL_SEND_FAILED";

	/** The string resource that tells the user what went wrong. */
	public static int getIdForMessageException(Exception e) {
		if (e instanceof MessagingException) {
			switch (((MessagingException) e).getExceptionType()) {
			case MessagingException.PASSWORD_ERROR:
				return R.string.verification_fails;
			case MessagingException.MAIL_NOT_EXIST:
				return R.string.mail_not_exist;
			case MessagingException.DOWNLOAD_ERROR:
				return R.string.inbox_hint_loading_failed;
			case MessagingException.DOWNLOAD_ATTACHMENT_ERROR:
			case MessagingException.DOWNLOAD_CID_ATTACHMENT_ERROR:
				return R.string.download_attachment_failed;
			case MessagingException.CONNECT_ERROR:
				return networkMessage(e.getCause());
			default:
				if (e.getCause() != null) {
					return networkMessage(e.getCause());
				}
				return R.string.service_error;
			}
		}
		return networkMessage(e);
	}

	private static int networkMessage(Throwable t) {
		if (!NetworkUtil.isNetworkAvailable()) {
			return R.string.no_network;
		}
		if (t instanceof SocketTimeoutException) {
			return R.string.service_error_timeout;
		}
		if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof IOException) {
			return R.string.getmail_error_network;
		}
		return R.string.service_error;
	}

	/**
	 * Broadcasts the number of unread mails in the current account's inbox (0 when clear), for
	 * launchers that show it on the app icon.
	 */
	public static void sendMailMessageBroadcast(Context context, LocalStore localStore, boolean clear) {
		Account account = EmailApplication.getCurrentAccount();
		int count = 0;
		if (!clear && localStore != null && account != null) {
			count = localStore.getInboxUnreadCount(account);
		}
		Intent intent = new Intent(ACTION_UNREAD_COUNT);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", "com.c35.mtd.pushmail.main.MainActivity");
		context.sendBroadcast(intent);
	}

	/** Tells the user that the mail could not be sent, with the error code: C35AlertActivity offers to send it again. */
	public static void sendMailFailedBroadcast(Context context, String subject, String errorCode, String mailUid,
			Account account) {
		Intent intent = new Intent(ACTION_MAIL_SEND_FAILED).setClass(context, C35AlertActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Subject", subject);
		intent.putExtra("errorCode", errorCode);
		intent.putExtra("messageUid", mailUid);
		intent.putExtra("account", account);
		context.startActivity(intent);
	}
}
