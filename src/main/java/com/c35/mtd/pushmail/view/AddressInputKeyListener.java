/*
 * Handles hardware keys on the address input: Enter or Space commit the typed text as an address,
 * and Delete on an empty field removes the last added address.
 */
package com.c35.mtd.pushmail.view;

import android.view.KeyEvent;
import android.view.View;

final class AddressInputKeyListener implements View.OnKeyListener {
	final AddressViewControl control;

	AddressInputKeyListener(final AddressViewControl control) {
		this.control = control;
	}

	// 处理删除操作
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					|| (keyCode == KeyEvent.KEYCODE_SPACE)) {
				control.addAddress(control.addressInputACT.getEditableText().toString());
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DEL) {

				if (control.addressInputACT.length() == 0) {
					control.removeAddress(control.mAddressList.size() - 1);
				}

			}
		}
		// Returning false lets Delete still edit the field normally.
		return false;
	}
}
