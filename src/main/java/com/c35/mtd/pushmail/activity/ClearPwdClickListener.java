/*
 * Click handler that empties the password field of ExperienceRegDomainSuccessActivity, the field
 * read by PwdTextWatcher and AccountRegClickListener.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearPwdClickListener implements View.OnClickListener {


	final ExperienceRegDomainSuccessActivity activity;

	ClearPwdClickListener(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final View v) {
		activity.editPwd.setText("");

	}
}
