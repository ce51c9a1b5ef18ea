/*
 * Dialog button handler that first dismisses the dialog and then opens a fixed push mail web page
 * through FileUtil.viewHtmlFlie, using the stored context.
 */
package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.content.DialogInterface;

final class PushMailPageClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	PushMailPageClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		FileUtil.viewHtmlFlie(context, "http://www.mailvendor.example/mail/pushmail.php");
	}
}
