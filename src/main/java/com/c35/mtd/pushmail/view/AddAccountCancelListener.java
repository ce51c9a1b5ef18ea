/*
 * Closes the add-account dialog on click, calling cancelkeyboard first while the dialog still
 * shows.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class AddAccountCancelListener implements View.OnClickListener {
	final AddAccountDialog dialog;

	AddAccountCancelListener(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancelkeyboard();
		dialog.dismiss();
	}
}
