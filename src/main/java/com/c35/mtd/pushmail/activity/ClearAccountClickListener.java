/*
 * Click handler that empties the account field of ExperienceRegDomainSuccessActivity, so any
 * watcher on that field then sees empty text.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearAccountClickListener implements View.OnClickListener {


	final ExperienceRegDomainSuccessActivity activity;

	ClearAccountClickListener(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final View v) {
		activity.editAccount.setText("");

	}
}
