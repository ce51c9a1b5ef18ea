/*
 * Makes the tapped account both the default and the current one, then updates the folder screen to
 * match: it sets the header label, refreshes the account list and the folder list, flags the
 * widget for update and closes the popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.logic.C35AccountManager;

final class AccountSwitchClickListener implements View.OnClickListener {
    final FolderListAccountAdapter adapter;

    AccountSwitchClickListener(FolderListAccountAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View paramView) {
        try {
            String accountUuid = (String) paramView.getTag();
            // The default is changed before the account is fetched and published; if a later step
            // throws, the exception is only logged and the steps already done stay in effect.
            C35AccountManager.getInstance().changeDefaultAccount(accountUuid);
            this.adapter.folderList.mAccount = C35AccountManager.getInstance().getAccount(accountUuid);
            EmailApplication.setCurrentAccount(this.adapter.folderList.mAccount);

            this.adapter.folderList.accountName.setText(this.adapter.folderList.mAccount.getmEmailShow());
            this.adapter.folderList.onRefreshAccountlist();
            this.adapter.folderList.onRefresh();
            this.adapter.folderList.updateWidget = true;
            if (this.adapter.folderList.popupWindow != null && this.adapter.folderList.popupWindow.isShowing()) {
                this.adapter.folderList.popupWindow.dismiss();
            }

        } catch (Exception e) {
            Debug.w(FolderList.TAG, "failfast_AA", e);
        }

    }
}
