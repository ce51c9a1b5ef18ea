/*
 * Runnable that calls notifyThread for one account on the service reached through the listener, so
 * PushCheckListener can run it on the common thread pool.
 */
package com.c35.mtd.pushmail.service;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 执行帐号通知的线程池任务
 * @ClassName: NotifyThreadTask
 * 
 */
final class NotifyThreadTask implements Runnable {
	final PushCheckListener listener;

	private final Account account;

	NotifyThreadTask(PushCheckListener listener, Account account) {
		this.listener = listener;
		this.account = account;
	}

	@Override
	public final void run() {
		listener.service.notifyThread(account);
	}
}
