/*
 * Runnable that has the controller commit the stored mail status changes of one account in a
 * single batch.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 邮件状态批量提交
 * 
 */
final class MailsStatusCommitTask implements Runnable {

	final MessagingController controller;
	
	private final Account account;
	
	MailsStatusCommitTask(final MessagingController controller, final Account account) {
		
		this.controller = controller;
		this.account = account;
	}
	
	@Override
	public final void run() {
		
		controller.commitMailsStatus(account);
	}
}
