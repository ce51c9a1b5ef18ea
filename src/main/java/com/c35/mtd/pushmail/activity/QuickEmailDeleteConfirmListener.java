/*
 * Confirm button of the delete dialog: it deletes the message shown in QuickEmail for its account
 * through the messaging controller, shows a toast, then dismisses the dialog before popping the
 * QuickEmail screen off the activity stack.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class QuickEmailDeleteConfirmListener implements DialogInterface.OnClickListener {
	final QuickEmail email;

    QuickEmailDeleteConfirmListener(final QuickEmail email) {
        this.email = email;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
        email.messagingController.deleteMessage(email.mAccount, email.messageId);
        MailToast.makeText(R.string.delete, 0).show();
		dialog.dismiss();

		ActivityStackManager.getInstance().popActivity(email);
	}
}
