/*
 * Click handler that empties the telephone field of ExperienceRegDomainSuccessActivity, the field
 * read by TelTextWatcher and AccountRegClickListener.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearTelClickListener implements View.OnClickListener {


	final ExperienceRegDomainSuccessActivity activity;

	ClearTelClickListener(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final View v) {
		activity.editTel.setText("");

	}
}
