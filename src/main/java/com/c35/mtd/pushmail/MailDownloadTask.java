/*
 * Runnable that pulls the queued mails of one folder from the server. It marks the controller's
 * downLoading flag for the duration of the fetch, and on a MessagingException it clears the flag
 * and hands the error to the controller's failure handling.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.exception.MessagingException;

/**
 * 从服务器拉取队列中的邮件
 * 
 */
final class MailDownloadTask implements Runnable {

	final MessagingController controller;
	
	private final Account account;
	
	private final String folderName;
	
	MailDownloadTask(final MessagingController controller, final Account account, final String folderName) {
		
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
	}
	
	@Override
	public final void run() {
		
		try {
			// The flag is raised before the fetch and cleared on both the normal path and the
			// MessagingException path, so it stays set only while the fetch runs.
			controller.downLoading = true;
			controller.getMailsFromServerInQueue(account, folderName, false);
			controller.downLoading = false;
		} catch (MessagingException e) {
			
			Debug.w("failfast", "failfast_AA", e);
			controller.downLoading = false;
			// The account and folder go with the exception so the controller can attribute the
			// failure.
			controller.processCommandFailed(account, folderName, e);
		}
	}
}
