/*
 * Accepts the typed recipient when the keyboard reports one of the listed editor actions. The
 * whole text must pass MailUtil.isEmail; otherwise a centred toast appears and the action is not
 * consumed.
 */
package com.c35.mtd.pushmail.view;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;

final class AddressEditorActionListener implements TextView.OnEditorActionListener {
	final AddressViewControl control;

	AddressEditorActionListener(final AddressViewControl control) {
		this.control = control;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == 5 || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| actionId == KeyEvent.KEYCODE_ENTER) {
			int k;

			// The loop body checks the whole text, not one character, so it either fails on the
			// first pass or passes on every pass; empty text skips the loop and is added as is.
			for (k = 0; k < control.addressInputACT.getEditableText().toString()
					.length(); k++) {
				if (!MailUtil.isEmail(control.addressInputACT.getEditableText()
						.toString())) {
					Toast toast = MailToast.makeText(
							R.string.invalid_recipient_address, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 6, 2);
					toast.show();
					return result;
				}
			}
			control.addAddress(control.addressInputACT.getEditableText().toString());
			result = true;
		}
		return result;
	}
}
