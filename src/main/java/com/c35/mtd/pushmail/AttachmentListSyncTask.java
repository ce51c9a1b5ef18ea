/*
 * Runnable that captures an account and start and end bounds so an attachment-list synchronisation
 * can be queued; run hands them unchanged to the controller.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 同步附件列表
 * 
 */
final class AttachmentListSyncTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final int start;
	
	private final int end;
	
	AttachmentListSyncTask(final MessagingController controller, final Account account, final int start, final int end) {
		
		this.controller = controller;
		this.account = account;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public final void run() {
		
		// Unlike AttachmentListFetchTask, this calls the synchronize method rather than the plain
		// server fetch.
		controller.synchronizeAttachmentList(account, start, end);
	}
}
