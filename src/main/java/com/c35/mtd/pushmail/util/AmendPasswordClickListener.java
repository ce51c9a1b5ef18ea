/*
 * Dialog button handler that reads the typed password, trims leading and trailing whitespace, and
 * passes it with the stored context and message to ResetPasswordDialogUtil.amendPassword, then
 * clears the global dialog flag.
 */
package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.c35.mtd.pushmail.GlobalVariable;

final class AmendPasswordClickListener implements DialogInterface.OnClickListener {

	private final EditText editText;
	private final Context context;
	private final String message;
	
	AmendPasswordClickListener(final EditText editText,
			final Context context, final String message) {
		this.editText = editText;
		this.context = context;
		this.message = message;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		String password = editText.getText().toString().trim();
		
		ResetPasswordDialogUtil.amendPassword(context, password, message);
				
		// The flag is cleared only after amendPassword returns, so an exception thrown there
		// leaves it set.
		GlobalVariable.setDialog(false);
	}
}
