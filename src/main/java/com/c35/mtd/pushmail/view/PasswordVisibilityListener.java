/*
 * Switches the password field between plain and masked text with the checkbox: checked uses
 * HideReturnsTransformationMethod, which shows the characters, and unchecked restores
 * PasswordTransformationMethod's masking.
 */
package com.c35.mtd.pushmail.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final AddAccountDialog dialog;

	PasswordVisibilityListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			dialog.pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			dialog.pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
