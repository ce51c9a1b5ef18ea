/*
 * Runnable that synchronises one folder through syncMailBox. It passes the folder name, a server
 * folder, and local and remote uid lists, with false as the fourth flag and no tag or page size.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

import java.util.List;

/**
 * 邮箱同步
 * 
 */
final class MailBoxSyncTask implements Runnable {

	final MessagingController controller;
	
	private final Account account;
	
	private final String folderName;
	
	private final String serverFolder;
	
	@SuppressWarnings("rawtypes")
	private final List localUids;
	
	@SuppressWarnings("rawtypes")
	private final List remoteUids;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	MailBoxSyncTask(final MessagingController controller, final Account account,
			final String folderName, final String serverFolder, final List localUids, final List remoteUids) {
		
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
		this.serverFolder = serverFolder;
		this.localUids = localUids;
		this.remoteUids = remoteUids;
	}
	
	@Override
	public final void run() {
		
		// No screen notification is sent first, unlike the refresh and multi-folder tasks, and the
		// fourth flag is false instead of true.
		controller.syncMailBox(account, folderName, serverFolder, false, localUids, remoteUids, null, 0);
	}
}
