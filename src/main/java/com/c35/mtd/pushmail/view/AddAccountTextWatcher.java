/*
 * Shows the e-mail clear icon only while the dialog's name field holds non-blank text, and hides
 * it otherwise; only the after-change callback does any work.
 */
package com.c35.mtd.pushmail.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AddAccountTextWatcher implements TextWatcher {
	final AddAccountDialog dialog;
	
	AddAccountTextWatcher(AddAccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The dialog's name field is read directly rather than the Editable passed in, and it is
		// trimmed first, so a value of only spaces counts as empty and hides the icon.
		if (TextUtils.isEmpty(dialog.name.getText().toString().trim())) {
			dialog.imgClsEmail.setVisibility(View.GONE);
		} else {
			dialog.imgClsEmail.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
				
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
}
