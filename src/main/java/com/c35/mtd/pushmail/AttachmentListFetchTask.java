/*
 * Runnable that carries one attachment-list fetch so it can be queued and run later; run passes
 * the captured account and start and end bounds to the controller's server fetch.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 拉取附件列表
 * 
 */
final class AttachmentListFetchTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final int start;
	
	private final int end;
	
	AttachmentListFetchTask(final MessagingController controller, final Account account, final int start, final int end) {
		
		this.controller = controller;
		this.account = account;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public final void run() {
		
       // The bounds go through unchanged; any checking of their range is left to the controller.
       controller.getAttachmentListFromServer(account, start, end);
	}
}
