/*
 * Runnable for a pull-to-refresh of one folder. It first posts message code 12 to the message list
 * screen's handler. It then runs syncMailBox on the folder with the given local and remote uid
 * lists, passing true as the fourth flag and no server folder, tag or page size.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.beans.Account;

import java.util.List;

/**
 * 邮箱下拉刷新
 * 
 */
final class MailBoxRefreshTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final String folderName;
	
	@SuppressWarnings("rawtypes")
	private final List localUids;
	
	@SuppressWarnings("rawtypes")
	private final List remoteUids;
	
	@SuppressWarnings({ "unchecked" })
	MailBoxRefreshTask(final MessagingController controller, final Account account, final String folderName,
			final List localUids, final List remoteUids) {
		
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
		this.localUids = localUids;
		this.remoteUids = remoteUids;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		
		// The screen is notified before the sync begins, so it gets the signal ahead of the
		// network work.
		MessageList.mHandler.sendEmptyMessage(12);
		
		// Compared with MailBoxSyncTask, this passes true for the fourth flag and null for the
		// server folder.
		controller.syncMailBox(account, folderName, null, true, localUids, remoteUids, null, 0);
	}
}
