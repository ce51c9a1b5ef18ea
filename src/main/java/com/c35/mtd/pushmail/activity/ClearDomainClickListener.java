/*
 * Click handler that empties the domain field of ExperienceRegDomainActivity, the field read by
 * DomainTextWatcher and DomainRegClickListener.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearDomainClickListener implements View.OnClickListener {


	final ExperienceRegDomainActivity activity;

	ClearDomainClickListener(final ExperienceRegDomainActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final View v) {

		activity.editDomain.setText("");

	}
}
