/*
 * Runnable that gets the error-password dialog builder from ResetPasswordDialogUtil for the stored
 * context and message, then creates and shows the dialog. It must run on the UI thread.
 */
package com.c35.mtd.pushmail.util;

import android.content.Context;

final class ErrorPasswordDialogTask implements Runnable {

	private final Context context;
	private final String message;
	
	ErrorPasswordDialogTask(final Context context, final String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		ResetPasswordDialogUtil.creatErrorPasswordDialog(context, message).create().show();
	}
}
