/*
 * When the number picker shown for a QuickContact is cancelled, this dials or texts the chosen
 * phone number, and the isCall flag fixed at construction picks which.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.util.ContactUitl;
import com.c35.mtd.pushmail.view.MailListDialog;

final class CallOrSmsCancelListener implements DialogInterface.OnCancelListener {
	private final MailListDialog dialog;
	private final boolean isCall;
	final QuickContact contact;

    CallOrSmsCancelListener(final QuickContact contact, final MailListDialog dialog, final boolean isCall) {
        this.contact = contact;
		this.dialog = dialog;
		this.isCall = isCall;
	}

	public final void onCancel(final DialogInterface dialog) {
		// The selection is read from the held MailListDialog, not the callback argument; -1 means
		// nothing was picked, so cancelling without a choice does nothing, while position 1 picks
		// the second entry of phomeNumbers.
		final int position = this.dialog.getSelectPosition();
		if (position != -1) {
			if (isCall) {
				ContactUitl.makeCall(contact, (String) contact.phomeNumbers.get(position));
			} else {
				ContactUitl.sendSMS(contact, (String) contact.phomeNumbers.get(position));
			}
		}
	}
}
