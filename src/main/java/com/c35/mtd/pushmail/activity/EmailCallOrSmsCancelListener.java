/*
 * When the number picker shown from a QuickEmail screen is cancelled, this dials or texts the
 * chosen phone number, and the isCall flag fixed at construction picks which.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.util.ContactUitl;
import com.c35.mtd.pushmail.view.MailListDialog;

final class EmailCallOrSmsCancelListener implements DialogInterface.OnCancelListener {
	private final MailListDialog dialog;
	private final boolean isCall;
	final QuickEmail email;

    EmailCallOrSmsCancelListener(final QuickEmail email, final MailListDialog dialog, final boolean isCall) {
        this.email = email;
		this.dialog = dialog;
		this.isCall = isCall;
	}

	public final void onCancel(final DialogInterface dialog) {
		// The selection comes from the held MailListDialog; -1 means nothing was picked and
		// nothing happens, while any other value indexes email.phomeNumbers, so 0 takes its first
		// number.
		final int position = this.dialog.getSelectPosition();
		if (position != -1) {
			if (isCall) {
				ContactUitl.makeCall(email, (String) email.phomeNumbers.get(position));
			} else {
				ContactUitl.sendSMS(email, (String) email.phomeNumbers.get(position));
			}
		}
	}
}
