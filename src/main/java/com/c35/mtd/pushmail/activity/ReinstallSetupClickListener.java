package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ReinstallSetupClickListener implements View.OnClickListener {
	final SetPasswordActivity activity;

    ReinstallSetupClickListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the activity's own reinstall listener, which restarts the setup at step 1.
	 */
	public final void onClick(final View v) {
		activity.new ReinstallClickListener().onClick(v);
	}
}
