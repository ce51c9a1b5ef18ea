package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chips and input of one {@link ComposeAddressView}: every committed address is a chip in the row
 * before the input field. Typed text becomes chips on a separator, Enter, space or focus loss
 * (see the Address* listeners); Del on an empty input removes the last chip, and tapping a chip
 * removes it.
 */
final class AddressViewControl {

	final ComposeAddressView composeAddrView;
	final AutoCompleteTextView addressInputACT;
	final List<Address> mAddressList = new ArrayList<Address>();
	private final RowLayout mContainer;
	private final LayoutInflater mInflater;

	AddressViewControl(ComposeAddressView composeAddrView, RowLayout container, AutoCompleteTextView input) {
		this.composeAddrView = composeAddrView;
		this.mContainer = container;
		this.addressInputACT = input;
		this.mInflater = LayoutInflater.from(composeAddrView.getContext());
		input.addTextChangedListener(new MailAddressWatcher(this, getContext()));
		input.setOnEditorActionListener(new AddressEditorActionListener(this));
		input.setOnFocusChangeListener(new AddressFocusChangeListener(this));
		input.setOnKeyListener(new AddressInputKeyListener(this));
		input.setOnItemClickListener(new AddressItemClickListener(this));
		container.setOnClickListener(new AddressViewClickListener(this));
	}

	Context getContext() {
		return composeAddrView.getContext();
	}

	/**
	 * Commits typed text: every address in it becomes a chip and the input is emptied. Text that
	 * holds an invalid address stays in the input and a warning is shown; blank text only clears
	 * the input. The input is emptied on the next pass, as this may run inside its text watcher.
	 */
	void addAddress(String text) {
		if (text == null) {
			return;
		}
		String s = text.trim();
		while (s.length() > 0 && (s.endsWith(",") || s.endsWith(";"))) {
			s = s.substring(0, s.length() - 1).trim();
		}
		if (s.length() > 0) {
			if (!Address.isValidAddress(s)) {
				Toast toast = MailToast.makeText(R.string.alert_151, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 6, 2);
				toast.show();
				return;
			}
			for (Address address : Address.parse(s)) {
				addOne(address);
			}
		}
		addressInputACT.post(new Runnable() {

			public void run() {
				addressInputACT.setText("");
			}
		});
	}

	/** Adds each address with a valid mail address as a chip and empties the input. */
	void addAddress(Address[] addresses) {
		if (addresses == null) {
			return;
		}
		for (Address address : addresses) {
			if (address != null && MailUtil.isEmail(address.getAddress())) {
				addOne(address);
			}
		}
		addressInputACT.setText("");
	}

	/** Adds one chip; an address already in the list is not added twice. */
	boolean addOne(Address address) {
		if (mAddressList.contains(address)) {
			return false;
		}
		mAddressList.add(address);
		TextView chip = (TextView) mInflater.inflate(R.layout.address_view_btn, mContainer, false);
		chip.setText(address.toFriendly());
		chip.setTag(address.getAddress());
		chip.setOnClickListener(new AddressRemoveClickListener(this));
		// Chips go before the input, which stays the last child.
		mContainer.addView(chip, mContainer.getChildCount() - 1);
		return true;
	}

	/** Removes the chip at index; an index out of range does nothing. */
	void removeAddress(int index) {
		if (index < 0 || index >= mAddressList.size()) {
			return;
		}
		mAddressList.remove(index);
		mContainer.removeViewAt(index);
	}

	/** Removes the chip whose tag (its mail address) is tag. */
	void removeAddress(String tag) {
		for (int i = 0; i < mAddressList.size(); i++) {
			if (mAddressList.get(i).getAddress().equalsIgnoreCase(tag)) {
				removeAddress(i);
				return;
			}
		}
	}
}
