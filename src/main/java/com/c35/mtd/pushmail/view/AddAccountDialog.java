/*
 * Builds a dialog for entering an email address and password to add an account. onCreate inflates
 * the layout and fills the address field's suggestions from a saved file. It then hands the dialog
 * itself to separate listener objects for typing, focus, the clear icons, password visibility,
 * submit and cancel.
 */
package com.c35.mtd.pushmail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.AccountAutoCompleteAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.StringUtil;

import java.util.ArrayList;

public class AddAccountDialog extends Dialog{
	
	private Button mSubmit;
	private Button mCancel;
	/**
	 * Package-visible, so classes in this package, such as the listeners constructed with this
	 * dialog, can access it.
	 */
	AutoCompleteTextView name;
	EditText pwd;
	private CheckBox mshowpwd;
	CheckBox msetdefault;
	ImageView imgClsEmail;
	ImageView imgClsPwd;
	
	private static final String TAG = "AddAccountDialog";
	Context con;
	AccountUtil accountUtil;
	Account account;
	/**
	 * Hides the soft keyboard using the password field's window token, which closes a keyboard
	 * opened by either field because both sit in this dialog's window. Call it only after
	 * onCreate, since pwd is null before then.
	 */
	final void cancelkeyboard(){
		InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if (imm.isActive()) { 
		imm.hideSoftInputFromWindow(pwd.getWindowToken(), 0); 
	}
	}
	
	/**
	 * Keeps the context for the keyboard service and the adapter, plus the passed account. Views
	 * are not looked up until onCreate.
	 */
	public AddAccountDialog(Context context, int theme,Account mAccount) {
		super(context, theme);	
		con = context;
		account = mAccount;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counts the stored accounts before the layout is built and passes the count to the submit
		// listener. For example, it is 0 when no account has been saved yet.
		int i=C35AccountManager.getInstance().getAccountsFromSP().size();
		setContentView(R.layout.dialog_addaccount);

		name = (AutoCompleteTextView) findViewById(R.id.account);
		pwd = (EditText) findViewById(R.id.path);
		mSubmit = (Button) findViewById(R.id.submit);
		mCancel = (Button) findViewById(R.id.cancel);		
		mshowpwd = (CheckBox) findViewById(R.id.checkBox1);
		msetdefault = (CheckBox)findViewById(R.id.checkBox2);

		imgClsEmail = (ImageView) findViewById(R.id.imgview_clsemail);
		imgClsPwd = (ImageView) findViewById(R.id.imgview_clspwd);


		
		// Starts as an empty list so the adapter always gets one, even when the saved-address file
		// does not exist. Otherwise the file's entries become the drop-down suggestions.
		ArrayList<String> addresses = new ArrayList<String>();
		if (GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR.exists()) {
			addresses = StringUtil.readArray(GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);
		}	
		AccountAutoCompleteAdapter addressAdapter = new AccountAutoCompleteAdapter(con, addresses);
		name.setAdapter(addressAdapter);
		name.setDropDownBackgroundResource(R.drawable.account_auto_complete_list_background);
		// Listeners are attached only after every findViewById above, and each receives this
		// dialog.
		name.addTextChangedListener(new AddAccountTextWatcher(this));
		pwd.addTextChangedListener(new PasswordTextWatcher(this));
		name.setOnFocusChangeListener(new EmailClearFocusListener(this));
		pwd.setOnFocusChangeListener(new PasswordClearFocusListener(this));
		mshowpwd.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		imgClsEmail.setOnClickListener(new NameClearClickListener(this));
		imgClsPwd.setOnClickListener(new PasswordClearClickListener(this));
		mSubmit.setOnClickListener(new AddAccountSubmitListener(this,i));
       	mCancel.setOnClickListener(new AddAccountCancelListener(this));
		
	}	
}
