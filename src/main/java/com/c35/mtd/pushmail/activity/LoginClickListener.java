/*
 * Login button handler. It hides the keyboard, checks that both fields are filled and the address
 * is well formed, and checks network and external storage. It then either switches to an already
 * saved account with the same address, or creates a new account and starts validating it. The
 * typed address, the password and the new account go into static fields on LoginActivity. Each
 * failed check shows a toast, a dialog or the no-connection screen, then returns.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.Regex;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.widget.PushMailWidget;

final class LoginClickListener implements View.OnClickListener
{
	final LoginActivity	activity;

	LoginClickListener(LoginActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Both fields must be non-empty after trimming, so a password of only spaces is rejected.
		// The password that is stored later is still the untrimmed text.
		if (activity.mEmailAddressEdit.getText().toString().trim() != null
		        && activity.mEmailPasswordEdit.getText() != null
		        && !activity.mEmailAddressEdit.getText().toString().trim().equals("")
		        && !activity.mEmailPasswordEdit.getText().toString().trim().equals(""))
		{
			if (!Regex.EMAIL_ADDRESS_PATTERN.matcher(activity.mEmailAddressEdit.getText().toString().trim()).matches())
			{
				MailToast.makeText(activity
				        .getString(R.string.login_activity_validation_invalid_email_address_error), Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				// With no network, the no-connection screen's alive flag and the global alert flag
				// are reset, that screen is opened, and login stops.
				if (!ShowNoConnectionActivity.isConnectInternet())
				{
					// 重置真正的showNoConnectionActivity显示标志位
					ShowNoConnectionActivity.setAlive(false);

					Debug.e("LoginActivity", "No available network =====================================");

					GlobalVariable.setAlert(false);
					Debug.e("LoginActivity", "No available network =====================================");
					ShowNoConnectionActivity.actionShowNoConnectionActivity(activity.getApplicationContext());
					return;
				}
				// The address is trimmed and lower-cased, so ' Name@Host ' becomes 'name@host'.
				// The password is kept exactly as typed.
				LoginActivity.email = activity.mEmailAddressEdit.getText().toString().trim();
				LoginActivity.email = LoginActivity.email.toLowerCase();
				LoginActivity.password = activity.mEmailPasswordEdit.getText().toString();

				// When no account is saved yet, leftover account data is cleared before any
				// account is created.
				if (C35AccountManager.getInstance().getAccountsFromSP().size() <= 0)
				{
					activity.deleteAccountdata();
				}

				// Account work goes ahead only with mounted external storage; otherwise the
				// no-SD-card dialog is shown.
				String status = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(status))
				{
					// Determine whether to already exist the electronic mailbox
					// address add
					// Configuration
					for (Account acc : C35AccountManager.getInstance().getAccountsFromSP())
					{
						// An account with no display address gets its email copied into it, so the
						// comparison below never calls equals on null.
						if (acc.getmEmailShow() == null)
						{
							acc.setmEmailShow(acc.getEmail());
						}
						// A match on either the display address or the real email means the
						// account exists. It becomes the default, the widget and store are
						// refreshed, the inbox opens with a slide-in transition, and this screen
						// finishes.
						if (acc.getmEmailShow().equals(LoginActivity.email) || acc.getEmail().equals(LoginActivity.email))
						{
							C35AccountManager.getInstance().changeDefaultAccount(acc.getUuid());
							PushMailWidget.forceUpdate();
							StoreDirectory.showMessage();
							MessageList.actionHandleMailbox(activity, "inbox", "inbox");

							activity.overridePendingTransition(R.anim.horizontal_slide_in_right,
									R.anim.horizontal_slide_out_left);
							activity.finish();
							return;
						}
					}

					// With no match, a new account is created from the typed credentials, and
					// AccountUtil validates it, with the fromOther flag and the caller tag passed
					// through.
					LoginActivity.mAccount = C35AccountManager.getInstance().createAccount(LoginActivity.email,
					        LoginActivity.password);
					activity.mAccountUtil = new AccountUtil(activity, LoginActivity.email, LoginActivity.password,
					        LoginActivity.mAccount, LoginActivity.fromOther, "LoginActivity", true);
					activity.mAccountUtil.doValidate();
					return;
				}
				else
				{
					activity.showNoSDCardDialog().show();
					return;
				}
			}
		}
		else
		{
			MailToast.makeText(activity.getString(R.string.login_activity_blank_error), Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
