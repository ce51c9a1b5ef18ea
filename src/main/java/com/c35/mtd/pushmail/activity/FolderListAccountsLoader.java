/*
 * Fetches the account-list cursor from the business logic and posts it to FolderList's static
 * handler as message 7, with the cursor in obj.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Message;

import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;

/**
 * 邮箱列表获取线程。
 */
final class FolderListAccountsLoader implements Runnable {
    final FolderList folderList;

    FolderListAccountsLoader(FolderList folderList) {
        this.folderList = folderList;
    }

    public void run() {
        Cursor cur = C35MailBusinessLogic.getBLInstance().getAccountslistCur();
        Message msg = new Message();
        msg.what = 7;
        msg.obj = cur;
        // FolderList.mHandler must already be set when this runs.
        FolderList.mHandler.sendMessage(msg);
    }
}
