/*
 * Handles the add-account submit click by rejecting blank fields and addresses that fail
 * Regex.EMAIL_ADDRESS_PATTERN, then looking the lowercased address up among the accounts from
 * C35AccountManager. A known address shows a toast. For the last position it may also save the
 * account and register push through the dialog's existing AccountUtil. A new address passes the
 * default-account checkbox to the hosting FolderList or SettingAccount handler and starts
 * validation with a fresh AccountUtil. Each rejection shows a toast and returns early.
 */
package com.c35.mtd.pushmail.view;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.activity.FolderList;
import com.c35.mtd.pushmail.activity.SettingAccount;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.Regex;

final class AddAccountSubmitListener implements View.OnClickListener {
	final AddAccountDialog dialog;
	/**
	 * Compared with the stored account count below; it decides whether a duplicate address goes on
	 * to the save path.
	 */
	private final int position;

	AddAccountSubmitListener(AddAccountDialog dialog, int position) {
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.cancelkeyboard();
		if ((dialog.name.getText().toString().trim() == null)
				|| (dialog.pwd.getText() == null)
				|| dialog.name.getText().toString().trim().equals("")
				|| dialog.pwd.getText().toString().trim().equals("")) {
			MailToast.makeText(dialog.con.getString(R.string.add_account_empty_fields),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Regex.EMAIL_ADDRESS_PATTERN.matcher(
				dialog.name.getText().toString().trim()).matches()) {
			MailToast.makeText(dialog.con.getString(R.string.add_account_invalid_email),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Lowercased for matching, but equals is case-sensitive, so a stored value containing
		// capitals would not match.
		String emailValue = dialog.name.getText().toString().trim()
				.toLowerCase();
		for (Account account : C35AccountManager.getInstance()
				.getAccountsFromSP()) {
			if (account.getmEmailShow().equals(emailValue)
					|| account.getEmail().equals(emailValue)) {
				MailToast.makeText(dialog.con.getString(R.string.add_account_already_exists),
						Toast.LENGTH_SHORT).show();
				// True only when position is one less than the account count, e.g. 3 accounts and
				// position 2.
				if ((C35AccountManager.getInstance().getAccountsFromSP().size() - position) == 1) {
					if (NetworkUtil.isNetworkAvailable()) {
						MailToast.makeText(dialog.con.getString(R.string.add_account_already_exists),
								Toast.LENGTH_SHORT).show();
						Message messages2 = new Message();
						messages2.what = 264;
						dialog.accountUtil.sendValidateMsg(messages2);
						try {
							dialog.accountUtil.saveAccountAndRegistePush();
						} catch (Exception e) {
							Debug.e("failfast", "failfast_AA", e);
							C35AppServiceUtil
									.writeSubscribeInformationToSdcard("saveAccountAndRegistePush err:"
											+ e.getMessage());
							Message messages3 = new Message();
							messages3.what = 288;
							dialog.accountUtil.sendValidateMsg(messages3);
							return;
						}
					} else {
						MailToast.makeText(dialog.con.getString(R.string.no_network_toast),
								Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}
		}

		// The password is passed untrimmed, even though the blank check above trimmed it.
		String p = dialog.pwd.getText().toString();
		if (dialog.con instanceof FolderList) {
			if (FolderList.mHandler != null) {
				((FolderList) dialog.con).setDefalutaccount(dialog.msetdefault.isChecked());
				FolderList.mHandler.sendEmptyMessage(10);
			}
		} else if ((dialog.con instanceof SettingAccount && (SettingAccount.mHandler != null)))
			{
			((SettingAccount) dialog.con).setDefalutaccount(dialog.msetdefault.isChecked());
			SettingAccount.mHandler.sendEmptyMessage(8);
		}
		// Replaces any earlier AccountUtil on the dialog; a later duplicate submit uses this
		// instance.
		dialog.accountUtil = new AccountUtil(dialog.con, dialog.name.getText()
				.toString().trim(), p, dialog.account, false, "AddAccountDialog",dialog.msetdefault.isChecked());
		dialog.accountUtil.doValidate();
	}
}
