/*
 * Clears the global dialog flag first, then cancels the clicked dialog. The button pressed makes
 * no difference.
 */
package com.c35.mtd.pushmail.util;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.GlobalVariable;

final class ClearDialogFlagListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		GlobalVariable.setDialog(false);
		dialog.cancel();
	}
}
