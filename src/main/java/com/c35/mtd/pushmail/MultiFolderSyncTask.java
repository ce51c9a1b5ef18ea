/*
 * Runnable that synchronises several folders at once. It posts message code 12 to the message list
 * screen's handler, then calls syncMailBox with the fixed folder name "multiFolders". The server
 * folder, recursive flag, local and remote uid lists, folder tag and page size are passed through
 * as captured.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.beans.Account;

import java.util.List;

/**
 * 多文件夹的邮件同步
 * 
 */
final class MultiFolderSyncTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final String serverFolder;
	
	private final boolean recursive;
	
	@SuppressWarnings("rawtypes")
	private final List localUids;
	
	@SuppressWarnings("rawtypes")
	private final List remoteUids;
	
	private final String folderTag;
	
	private final int pageSize;
	
	@SuppressWarnings({ "unchecked" })
	MultiFolderSyncTask(final MessagingController controller, final Account account, final String serverFolder, final boolean recursive,
			@SuppressWarnings("rawtypes") final List localUids, @SuppressWarnings("rawtypes") final List remoteUids,
					final String folderTag, final int pageSize) {
		
		this.controller = controller;
		this.account = account;
		this.serverFolder = serverFolder;
		this.recursive = recursive;
		this.localUids = localUids;
		this.remoteUids = remoteUids;
		this.folderTag = folderTag;
		this.pageSize = pageSize;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		//通知消息列表界面
		MessageList.mHandler.sendEmptyMessage(12);
		
		// This is the only task shown here that passes a folder tag and a page size; the others
		// pass null and 0.
		controller.syncMailBox(account, "multiFolders", serverFolder, recursive, localUids, remoteUids, folderTag, pageSize);
	}
}
