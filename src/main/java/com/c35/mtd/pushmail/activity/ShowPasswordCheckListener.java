/*
 * Checkbox handler for the login password field. Checked shows the text as typed through
 * HideReturnsTransformationMethod; unchecked masks it through PasswordTransformationMethod.
 */
package com.c35.mtd.pushmail.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final LoginActivity	activity;

	ShowPasswordCheckListener(LoginActivity a)
	{
		activity = a;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			activity.mEmailPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			activity.mEmailPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
