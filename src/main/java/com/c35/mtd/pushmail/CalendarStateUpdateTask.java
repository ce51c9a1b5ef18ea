/*
 * Runnable that captures an account, a folder name and an integer state so a calendar state update
 * can be queued; run hands all three to the controller unchanged.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;

/**
 * 日历状态更新
 * 
 */
final class CalendarStateUpdateTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final String folderName;
	
	private final int state;
	
	CalendarStateUpdateTask(final MessagingController controller, final Account account, final String folderName, final int state) {
		
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
		this.state = state;
	}
	
	@Override
	public final void run() {

		// The state value is passed through as given; this task neither checks nor maps it.
		controller.updateCalendarState(account, folderName, state);
	}
}
