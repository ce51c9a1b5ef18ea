/*
 * Reacts to focus changes on the address input: losing focus commits a valid address and
 * deactivates the compose view, and gaining focus asks for the soft keyboard.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;

final class AddressFocusChangeListener implements View.OnFocusChangeListener {
	final AddressViewControl control;

	AddressFocusChangeListener(final AddressViewControl control) {
		this.control = control;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (MailUtil.isEmail(control.addressInputACT.getEditableText()
					.toString())) {
				control.addAddress(control.addressInputACT.getEditableText().toString());
				control.composeAddrView.setActive(false);
			} else {
				// Non-empty invalid text shows a toast and leaves the compose view active; empty
				// text is ignored, so leaving a blank field does nothing.
				if (!"".equals(control.addressInputACT.getEditableText()
						.toString())
						&& control.addressInputACT.getEditableText().toString() != null) {
					Toast toast = MailToast.makeText(
							R.string.invalid_recipient_address, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 6, 2);
					toast.show();
					return;
				}
			}
		} else {
			// SHOW_IMPLICIT makes this a request that the input method may decline.
			InputMethodManager imm = (InputMethodManager) control.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
