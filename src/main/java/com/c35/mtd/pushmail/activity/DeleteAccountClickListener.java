/*
 * Delete-icon handler for rows of the account list. The icon's tag holds the account uuid, which
 * is looked up through C35AccountManager and passed to AccountUtil to show the delete
 * confirmation. It sets SettingAccount.isSetting first, then sends message 9 to the account
 * screen's handler when one exists.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;

final class DeleteAccountClickListener implements OnClickListener {
    final AccountListAdapter adapter;

    DeleteAccountClickListener(AccountListAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String name = (String) view.getTag();

        Account account = C35AccountManager.getInstance().getAccount(name);
        SettingAccount.isSetting = true;

        new AccountUtil(this.adapter.context, account.getEmail(),
                account.getPassword(), account, false, "BaseActivity", false)
                .showDeleteAccountDialog();

        if (SettingAccount.mHandler != null) {
            SettingAccount.mHandler.sendEmptyMessage(9);
        }
    }
}
