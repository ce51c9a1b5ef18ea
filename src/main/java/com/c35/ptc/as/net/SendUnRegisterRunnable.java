/*
 * Wraps one unregistration call so that UnSubscribeMessage.sendUnRegisterToServer runs, with the
 * stored app info, on the thread that sendUnSubscribeRequest starts.
 */
package com.c35.ptc.as.net;

import com.c35.ptc.as.dbutil.ThridAppInfo;

final class SendUnRegisterRunnable implements Runnable {
	final UnSubscribeMessage message;
	private final ThridAppInfo info;

	SendUnRegisterRunnable(UnSubscribeMessage message, ThridAppInfo info) {
		this.message = message;
		this.info = info;
	}

	@Override
	public final void run() {
		message.sendUnRegisterToServer(info);
	}
}
