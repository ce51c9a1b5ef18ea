/*
 * Click handler on a QuickContact dialog that calls C35OpenCheckUpdateVersion.requestData with a
 * fixed package name, then dismisses the dialog and finishes the activity.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

final class RequestDataClickListener implements View.OnClickListener {
	private final MailDialog dialog;
	final QuickContact contact;

    RequestDataClickListener(final QuickContact contact, final MailDialog dialog) {
        this.contact = contact;
		this.dialog = dialog;
	}

	public final void onClick(final View v) {
		// Exceptions are only printed, so a failed request still reaches the dismiss and finish
		// below.
		try {
			C35OpenCheckUpdateVersion.requestData("com.c35.eq", 0, contact, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.dismiss();
		contact.finish();
	}
}
