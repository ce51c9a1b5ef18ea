/*
 * Dialog button handler that shows the reset-password dialog that ResetPasswordDialogUtil builds
 * for the stored context and message. Only after that does it cancel the dialog that was clicked.
 */
package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.content.DialogInterface;

final class ResetPasswordClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final String message;
	
	ResetPasswordClickListener(final Context context, final String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		ResetPasswordDialogUtil.creatResetPasswordDialog(context, message).show();
		dialog.cancel();
	}
}
