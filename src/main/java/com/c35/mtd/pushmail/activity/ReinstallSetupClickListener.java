package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ReinstallSetupClickListener implements View.OnClickListener {
	final SetPasswordActivity activity;

    ReinstallSetupClickListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the static reinstallSetup with this activity.
	 */
	public final void onClick(final View v) {
		SetPasswordActivity.reinstallSetup(activity);
	}
}
