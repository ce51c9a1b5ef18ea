/*
 * Focus handler that shows the login screen's email clear image while the email field has focus,
 * and hides it otherwise.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class EmailFocusListener implements View.OnFocusChangeListener
{
	final LoginActivity	activity;

	EmailFocusListener(LoginActivity a)
	{
		activity = a;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			activity.imgEmptyEmail.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.imgEmptyEmail.setVisibility(View.GONE);
		}
	}
}
