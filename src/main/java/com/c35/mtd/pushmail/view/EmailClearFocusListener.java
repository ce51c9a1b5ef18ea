/*
 * Shows imgClsEmail while the watched view has focus and sets it GONE, taking no layout space,
 * when focus leaves.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class EmailClearFocusListener implements View.OnFocusChangeListener {
	final AddAccountDialog dialog;

	EmailClearFocusListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.imgClsEmail.setVisibility(View.VISIBLE);
		} else {
			dialog.imgClsEmail.setVisibility(View.GONE);
		}
	}
}
