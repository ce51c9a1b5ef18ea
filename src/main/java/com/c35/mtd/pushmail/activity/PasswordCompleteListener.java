/*
 * Takes the finished gesture pattern from LocusPassWordView and routes it to SetPasswordActivity
 * for setup or checking, and shows a toast with the minimum length when the pattern is too short.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.view.LocusPassWordView;

/*
 * Called by LocusPassWordView when the user has finished entering the
 * password.
 */
final class PasswordCompleteListener implements LocusPassWordView.OnCompleteListener {
	final SetPasswordActivity activity;

    PasswordCompleteListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onComplete(final String mPassword) {
        // The static setting flag is tested first, so it wins when both flags are set; with
        // neither set the pattern is dropped.
        if (SetPasswordActivity.setting) {
            activity.setupPassword(mPassword);
        } else if (SetPasswordActivity.check) {
            activity.checkPassword(mPassword);
        }

	}

	public final void onPasswordTooMin(final int passWordMinLength) {
		Toast.makeText(activity, String.format(activity.getString(R.string.setup_password_tips), passWordMinLength),
				Toast.LENGTH_SHORT).show();
	}
}
