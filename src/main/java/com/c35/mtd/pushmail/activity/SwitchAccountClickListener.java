/*
 * Row click handler in the account list. The row's tag holds an account uuid, which becomes the
 * default account; then the app stack is exited and the inbox mailbox screen is opened from the
 * account screen.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.logic.C35AccountManager;

final class SwitchAccountClickListener implements OnClickListener {
    final AccountListAdapter adapter;

    SwitchAccountClickListener(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String uuid = (String) view.getTag();
        C35AccountManager.getInstance().changeDefaultAccount(uuid);
        ActivityStackManager.getInstance().exitApp();
        MessageList.actionHandleMailbox(
                this.adapter.settingAccount, "inbox", "inbox");
    }
}
