/*
 * Dialog button handler that only dismisses its dialog and ignores which button was pressed.
 */
package com.c35.mtd.pushmail.util;

import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
