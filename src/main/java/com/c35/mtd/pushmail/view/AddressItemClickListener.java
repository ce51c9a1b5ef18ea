/*
 * Adds the tapped suggestion to the recipient list, wrapped in a one-element array; a null item at
 * that position is ignored.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.util.Address;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressViewControl control;

	AddressItemClickListener(final AddressViewControl control) {
		this.control = control;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Address addr = (Address) parent.getItemAtPosition(position);
		if (addr != null) {
			control.addAddress(new Address[] { addr });
		}
	}
}
