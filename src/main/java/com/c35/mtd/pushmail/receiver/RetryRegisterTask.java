/*
 * Timer task that reruns registration for the stored account name by calling doRetryRegiste on the
 * receiver that scheduled it. It runs on the Timer's background thread, not the main thread.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.Context;

import java.util.TimerTask;

final class RetryRegisterTask extends TimerTask {
	RetryRegisterTask(C35AppServiceReceiver receiver, Context context, String accountName) {
		this.receiver = receiver;
		this.context = context;
		this.account = accountName;
	}

	private final Context context;

	private final String account;

	final C35AppServiceReceiver receiver;

	@Override
	public void run() {
		receiver.doRetryRegiste(context, account);
	}
}
