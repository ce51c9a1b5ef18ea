/*
 * Focus handler that shows the login screen's password clear image while the password field has
 * focus, and hides it otherwise.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener
{
	final LoginActivity	activity;

	PasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			activity.imgEmptyPwd.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.imgEmptyPwd.setVisibility(View.GONE);
		}
	}
}
