/*
 * Handles a tap on an account row's delete icon: it reads the account UUID from the icon's tag,
 * looks the account up, sets FolderList.isFolder, opens the delete-account dialog through
 * AccountUtil, and then sends message 11 to FolderList's static handler when one exists.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.MailToast;

final class AccountDeleteClickListener implements View.OnClickListener {
    final FolderListAccountAdapter adapter;

    AccountDeleteClickListener(FolderListAccountAdapter folderaccountadaper) {
        this.adapter = folderaccountadaper;
    }

    public void onClick(View paramView) {
        try {

            // This flag is cleared before the lookup, so it stays false even when the account is
            // missing and the method returns early without touching isFolder or the handler.
            FolderList.ifSync = false;

            String accountUuid = (String) paramView.getTag();
            Account account = C35AccountManager.getInstance().getAccount(accountUuid);
            if (account == null) {
                MailToast.makeText("account is null!", Toast.LENGTH_SHORT).show();
                return;
            }

            FolderList.isFolder = true;
            new AccountUtil(this.adapter.context, account.getEmail(), account.getPassword(), account, false, FolderList.TAG, false).showDeleteAccountDialog();

            if (FolderList.mHandler != null) {
                FolderList.mHandler.sendEmptyMessage(11);
            }

        } catch (Exception e) {
            Debug.e("failfast", "failfast_AA", e);
        }
    }
}
