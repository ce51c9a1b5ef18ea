/*
 * Empties the dialog's password field on click; the name field is left as it is.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
	final AddAccountDialog dialog;

	PasswordClearClickListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.pwd.setText("");
	}
}
