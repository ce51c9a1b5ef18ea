/*
 * Runnable that checks one folder for mail. It reports the check as started, synchronises the
 * folder through syncMailBox, and then reports it as finished, all for the same account.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 检测邮件
 * 
 */
final class CheckMailTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
    private final String folderName;
	
	CheckMailTask(final MessagingController controller, final Account account, final String folderName) {
		
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
	}
	
	@Override
	public final void run() {
	
		Debug.v("MessagingController", "checkMail()");
		
		controller.syncCheckMailStarted(account);
		
		//同步该文件夹
		controller.syncMailBox(account, folderName,  null, true, null, null, null, 0);
		
		// Reached only if syncMailBox returns normally; an unchecked exception from it would skip
		// the finished notice.
		controller.synchronizedCheckMailFinished(account);
	}
}
