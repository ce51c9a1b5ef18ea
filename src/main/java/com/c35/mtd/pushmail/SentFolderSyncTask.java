/*
 * Runnable that rebuilds the ".Sent" folder. It posts message code 12 to the message list screen's
 * handler, clears the locally stored sent mails of the account, and then synchronises ".Sent"
 * through syncMailBox. The server folder, recursive flag, and local and remote uid lists are
 * passed through, with no tag or page size.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.beans.Account;

import java.util.List;

/**
 * 已发邮件文件夹同步
 * 
 */
final class SentFolderSyncTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final String serverFolder;
	
	private final boolean recursive;
	
	@SuppressWarnings("rawtypes")
	private final List localUids;
	
	@SuppressWarnings("rawtypes")
	private final List remoteUids;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	SentFolderSyncTask(final MessagingController controller, final Account account, final String serverFolder, final boolean recursive, 
			final List localUids, final List remoteUids) {
		
		this.controller = controller;
		this.account = account;
		this.localUids = localUids;
		this.remoteUids = remoteUids;
		this.recursive = recursive;
		this.serverFolder = serverFolder;
	}
    
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		//通知消息列表界面
		MessageList.mHandler.sendEmptyMessage(12);
		//先清除本地已发邮件，再重新同步已发文件夹
		controller.clearSentMessages(account, ".Sent");
		// Clearing runs first, so this sync fills an empty local folder; if the sync fails, the
		// local sent mails are already gone.
		controller.syncMailBox(account, ".Sent", serverFolder, recursive, localUids, remoteUids, null, 0);
	}
}
