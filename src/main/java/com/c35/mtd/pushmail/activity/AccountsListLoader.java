package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Message;

import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;

/**
 * 描述：帐号管理线程加载帐号数据
 */
final class AccountsListLoader implements Runnable {
    final SettingAccount settingAccount;

    AccountsListLoader(SettingAccount settingAccount) {
        this.settingAccount = settingAccount;
    }

    @Override
    public final void run() {
        // The cursor goes to SettingAccount.mHandler as message 7 without being closed, so the
        // receiver owns closing it; with the screen gone it is closed here.
        Cursor data = C35MailBusinessLogic.getBLInstance()
                .getAccountslistCur();
        Message msg = new Message();
        msg.what = 7;
        msg.obj = data;
        SettingAccount.SetAccountHandler handler = SettingAccount.mHandler;
        if (handler == null) {
            if (data != null) {
                data.close();
            }
            return;
        }
        handler.sendMessage(msg);
    }
}
