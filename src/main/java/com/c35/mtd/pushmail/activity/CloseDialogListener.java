/*
 * Dialog button listener that only dismisses its own dialog; the held QuickEmail is not read by
 * the click.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final QuickEmail email;

    CloseDialogListener(final QuickEmail email) {
        this.email = email;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
