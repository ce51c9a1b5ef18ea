/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the stored
 * ExperienceRegDomainSuccessActivity.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {


	final ExperienceRegDomainSuccessActivity activity;

	DismissDialogListener(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
