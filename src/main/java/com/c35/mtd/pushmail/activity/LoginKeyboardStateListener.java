/*
 * Keyboard-state callback for the login layout. It hides the logo while the soft keyboard is shown
 * and shows it again when the keyboard is hidden.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.view.KeyboardListenRelativeLayout;

final class LoginKeyboardStateListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener
{
	final LoginActivity activity;

	LoginKeyboardStateListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onKeyboardStateChanged(int state)
	{
		// Any state other than -3 and -2 leaves the logo as it is.
		switch (state)
		{
			// keyboard shown
			case -3:
				activity.login_logo.setVisibility(View.GONE);
				break;
			// keyboard hidden
			case -2:

				activity.login_logo.setVisibility(View.VISIBLE);
				break;
		}
	}
}
