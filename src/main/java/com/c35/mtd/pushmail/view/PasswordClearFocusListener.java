/*
 * Shows imgClsPwd while the watched view has focus and sets it GONE when focus moves elsewhere.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class PasswordClearFocusListener implements View.OnFocusChangeListener {
	final AddAccountDialog dialog;

	PasswordClearFocusListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			dialog.imgClsPwd.setVisibility(View.VISIBLE);
		} else {
			dialog.imgClsPwd.setVisibility(View.GONE);
		}
	}
}
