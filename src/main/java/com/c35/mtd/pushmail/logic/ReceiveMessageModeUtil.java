package com.c35.mtd.pushmail.logic;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 收信模式：0 完整邮件（头和正文都下载），1 只下载邮件头（打开邮件时再下载正文）。
 */
public class ReceiveMessageModeUtil {

	/** Headers and bodies are downloaded. */
	public static final int MODE_FULL = 0;

	private static int mReceiveMode = MODE_FULL;

	/**
	 * Takes the receive mode of the current account. True in full mode: the bodies not downloaded
	 * yet are to be loaded.
	 */
	public static synchronized boolean setReceiveMailMode(int recvMode) {
		mReceiveMode = recvMode;
		return mReceiveMode == MODE_FULL;
	}

	/** True when the account shows pictures (and downloads inline images) without asking. */
	public static boolean getReceiveMode(Account account) {
		return account != null && account.isAutoPicture();
	}
}
