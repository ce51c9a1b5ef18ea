/*
 * Removes the address keyed by the clicked view's tag, which must be a String or the cast throws.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class AddressRemoveClickListener implements View.OnClickListener {
	final AddressViewControl control;

	AddressRemoveClickListener(final AddressViewControl control) {
		this.control = control;
	}

	public void onClick(View v) {
		String tag = (String) v.getTag();
		control.removeAddress(tag);
	}
}
