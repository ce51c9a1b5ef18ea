/*
 * Dialog button listener that dismisses its dialog and does nothing else; the QuickEmail reference
 * is stored but never read.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final QuickEmail email;

    DismissDialogListener3(final QuickEmail email) {
        this.email = email;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
