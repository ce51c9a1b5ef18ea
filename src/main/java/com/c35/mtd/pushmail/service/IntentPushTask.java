/*
 * Runnable that passes its intent to the service's forcePushAction, so the forced push runs on
 * whichever thread executes the task.
 */
package com.c35.mtd.pushmail.service;

import android.content.Intent;

/**
 * 执行强制推送的任务
 * @ClassName: IntentPushTask
 * 
 */
final class IntentPushTask implements Runnable {
	final PushMailService service;

	private final Intent intent;

	IntentPushTask(PushMailService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public final void run() {
		service.forcePushAction(intent);
	}
}
