package com.c35.mtd.pushmail.util;

import java.util.List;

import android.app.ActivityManager;
import android.content.Context;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * Mail address checks, the mapping between the two spellings of the mail domain, and whether the
 * app is in front.
 */
public class MailUtil {

	/** The domain the accounts log in with. */
	private static final String DOMAIN_35CN = "@mail.example";

	/** The same mailboxes under the domain the push channel knows them by. */
	private static final String DOMAIN_CHINA_CHANNEL = "@mail-alias.example";

	/** True when the whole text (trimmed) is one e-mail address. */
	public static boolean isEmail(String text) {
		if (text == null) {
			return false;
		}
		return Regex.EMAIL_ADDRESS_PATTERN.matcher(text.trim()).matches();
	}

	/** An address in the login domain rewritten to the push-channel domain; others unchanged. */
	public static String convert35CNToChinaChannel(String email) {
		if (email != null && email.toLowerCase().endsWith(DOMAIN_35CN)) {
			return email.substring(0, email.length() - DOMAIN_35CN.length()) + DOMAIN_CHINA_CHANNEL;
		}
		return email;
	}

	/** The inverse of convert35CNToChinaChannel. */
	public static String convertChinaChannelTo35CN(String email) {
		if (email != null && email.toLowerCase().endsWith(DOMAIN_CHINA_CHANNEL)) {
			return email.substring(0, email.length() - DOMAIN_CHINA_CHANNEL.length()) + DOMAIN_35CN;
		}
		return email;
	}

	/** True when a process of this app is running in the foreground. */
	public static boolean getRuningPkg() {
		Context context = EmailApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName != null && info.processName.startsWith(packageName)) {
				return true;
			}
		}
		return false;
	}
}
