/*
 * View click listener that closes the MailDialog passed at construction; the QuickContact it also
 * holds is not read by the click.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.util.MailDialog;

final class DismissMailDialogListener implements View.OnClickListener {
	private final MailDialog dialog;
	final QuickContact contact;

    DismissMailDialogListener(final QuickContact contact, final MailDialog dialog) {
        this.contact = contact;
		this.dialog = dialog;
	}

	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
