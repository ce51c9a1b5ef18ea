/*
 * Click handler that empties the login screen's password field, whichever view was clicked.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener
{
	final LoginActivity activity;

	ClearPasswordListener(LoginActivity loginActivity)
	{
		activity = loginActivity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.mEmailPasswordEdit.setText("");
	}
}
