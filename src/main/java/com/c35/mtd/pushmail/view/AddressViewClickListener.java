/*
 * Activates the compose address view whenever the attached view is clicked; this listener never
 * deactivates it.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class AddressViewClickListener implements View.OnClickListener {
	final AddressViewControl control;

	AddressViewClickListener(final AddressViewControl control) {
		this.control = control;
	}

	public void onClick(View v) {
		control.composeAddrView.setActive(true);
	}
}
