/*
 * Turns a typed comma, semicolon, space or newline into a finished recipient entry. onTextChanged
 * passes the whole text to the AddressViewControl when it is a valid address and shows a centered
 * toast otherwise. afterTextChanged, which Android calls next, then strips that trailing
 * separator.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.MailToast;

public class MailAddressWatcher implements TextWatcher {

	private AddressViewControl mControl;
	private Context mContext;
	
	public MailAddressWatcher(AddressViewControl control, Context context) {
		mControl = control;
		mContext = context;
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String st = s.toString();
        if (st.endsWith(",") 
        		|| st.endsWith(";") 
        		|| st.endsWith(" ") 
        		|| st.endsWith("\n")) {
        	s.delete(s.length()-1, s.length());
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String st = s.toString();
        if (st != null 
        		&& st.trim().length() > 0 
        		&& (st.endsWith(",") 
        				|| st.endsWith(";") 
        				|| st.endsWith(" ") 
        				|| st.endsWith("\n")) ) {
        	if (Address.isValidAddress(st)) {
        		mControl.addAddress(st);
        	} else {
        		Toast toast = MailToast.makeText(R.string.alert_151,Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.CENTER, 6, 2);
        		toast.show();
        	}
        }
	}

}
