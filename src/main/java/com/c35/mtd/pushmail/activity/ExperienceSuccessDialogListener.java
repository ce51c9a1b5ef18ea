/*
 * Dialog button handler for the domain trial success screen. It ignores which button was pressed:
 * it dismisses the dialog, removes the activity through ActivityStackManager and returns to
 * ExperienceRegSelectActivity.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;

final class ExperienceSuccessDialogListener implements DialogInterface.OnClickListener {

	final ExperienceRegDomainSuccessActivity activity;
	
	ExperienceSuccessDialogListener(ExperienceRegDomainSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ActivityStackManager.getInstance().popActivity(activity);
		activity.startActivity(new Intent(activity, ExperienceRegSelectActivity.class));
	}
}
