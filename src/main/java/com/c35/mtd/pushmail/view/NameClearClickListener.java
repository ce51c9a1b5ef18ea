/*
 * Empties the dialog's name field on click; the password field is left as it is.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class NameClearClickListener implements View.OnClickListener {
	final AddAccountDialog dialog;

	NameClearClickListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.name.setText("");
	}
}
