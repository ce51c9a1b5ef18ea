/*
 * Click handler that empties the login screen's email address field, whichever view was clicked.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ClearEmailListener implements View.OnClickListener
{
	final LoginActivity activity;

	ClearEmailListener(LoginActivity loginActivity)
	{
		activity = loginActivity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.mEmailAddressEdit.setText("");
	}
}
