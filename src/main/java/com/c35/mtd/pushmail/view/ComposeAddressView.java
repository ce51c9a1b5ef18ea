package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.EmailAddressAutoCompletedAdapter;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.MailUtil;

import java.util.List;

/**
 * One recipient field of the compose screen (To, Cc or Bcc): a name label, the committed
 * addresses as chips followed by an input with address completion, and an add button. Taps on
 * the label and the button, and each change of the active (editing) state, go to the
 * {@link AddressViewCallBack}.
 */
public class ComposeAddressView extends LinearLayout implements View.OnClickListener {

	public enum AddressType {
		TO, CC, BCC
	}

	private AddressType mType;
	private AddressViewCallBack mCallBack;
	private AddressViewControl mControl;
	private TextView mNameView;
	private View mAddView;
	private boolean mActive = false;

	public ComposeAddressView(Context context) {
		super(context);
	}

	public ComposeAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the field.
	 * 
	 * @param type
	 *            which field this is
	 * @param nameResId
	 *            text of the name label
	 * @param callBack
	 *            receives the field's events
	 * @param adapter
	 *            address completion for the input
	 * @param active
	 *            whether the field starts in the editing state
	 */
	public void init(AddressType type, int nameResId, AddressViewCallBack callBack,
			EmailAddressAutoCompletedAdapter adapter, boolean active) {
		mType = type;
		mCallBack = callBack;
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.address_view, this, true);
		mNameView = (TextView) findViewById(R.id.address_view_name);
		mNameView.setText(nameResId);
		mNameView.setOnClickListener(this);
		mAddView = findViewById(R.id.address_view_add);
		mAddView.setOnClickListener(this);
		AutoCompleteTextView input = (AutoCompleteTextView) findViewById(R.id.address_view_input);
		if (adapter != null) {
			input.setAdapter(adapter);
		}
		mControl = new AddressViewControl(this, (RowLayout) findViewById(R.id.address_view_container), input);
		setOnClickListener(new AddressViewClickListener(mControl));
		forceActive(active);
	}

	public void onClick(View v) {
		if (mCallBack == null) {
			return;
		}
		if (v == mNameView) {
			mCallBack.onNameClicked(this);
		} else if (v == mAddView) {
			mCallBack.onAddClicked(this);
		}
	}

	public AddressType getType() {
		return mType;
	}

	public TextView getNameView() {
		return mNameView;
	}

	public boolean isActive() {
		return mActive;
	}

	/**
	 * Enters or leaves the editing state. Entering shows the input and gives it the focus;
	 * leaving hides an empty input. The callback hears only real changes.
	 */
	public void setActive(boolean on) {
		showInput(on);
		if (mActive != on) {
			mActive = on;
			if (mCallBack != null) {
				mCallBack.onActiveChanged(this, on);
			}
		}
	}

	/** Like {@link #setActive(boolean)}, but the callback is told even when the state is unchanged. */
	public void forceActive(boolean on) {
		showInput(on);
		mActive = on;
		if (mCallBack != null) {
			mCallBack.onActiveChanged(this, on);
		}
	}

	private void showInput(boolean on) {
		AutoCompleteTextView input = mControl.addressInputACT;
		if (on) {
			input.setVisibility(View.VISIBLE);
			input.requestFocus();
		} else if (input.length() == 0) {
			input.setVisibility(View.GONE);
		}
	}

	/** The committed addresses, in the order they were added. */
	public List<Address> getAddresses() {
		return mControl.mAddressList;
	}

	/** The addresses typed in the input but not committed yet; empty when it is blank. */
	public Address[] getInputAddress() {
		return Address.parse(mControl.addressInputACT.getText().toString());
	}

	/** Adds every valid address of a list written as text ("a@b.c, Name <d@e.f>"). */
	public void addContacts(String addresses) {
		if (addresses == null) {
			return;
		}
		for (Address address : Address.parse(addresses)) {
			if (MailUtil.isEmail(address.getAddress())) {
				mControl.addOne(address);
			}
		}
	}

	public void addContacts(String[] addresses) {
		if (addresses == null) {
			return;
		}
		for (String one : addresses) {
			addContacts(one);
		}
	}

	public void addContacts(List<String> addresses) {
		if (addresses == null) {
			return;
		}
		for (String one : addresses) {
			addContacts(one);
		}
	}

	/** Adds the addresses and empties the input. */
	public void addContacts(Address[] addresses) {
		mControl.addAddress(addresses);
	}
}
