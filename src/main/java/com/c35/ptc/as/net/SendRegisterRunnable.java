/*
 * Wraps one registration call so that SubscribeMessage.sendRegisterToServer runs, with the given
 * info, on the thread that sendSubscriberRequest starts.
 */
package com.c35.ptc.as.net;

import com.c35.ptc.as.dbutil.ThridAppInfo;

final class SendRegisterRunnable implements Runnable {
	final SubscribeMessage message;
	private final ThridAppInfo info;

	SendRegisterRunnable(SubscribeMessage message, ThridAppInfo info) {
		this.message = message;
		this.info = info;
	}

	@Override
	public final void run() {
		message.sendRegisterToServer(info);
	}
}
