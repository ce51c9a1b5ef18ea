/*
 * Runnable that loads the current folder's local messages for the current account, capped at the
 * account's receive limit and using filter 0. It hands the cursor to MessageList's static handler
 * as message code 7, so the handler consumes the cursor and this runnable does not.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Message;

import com.c35.mtd.pushmail.EmailApplication;

final class LoadLocalMessagesRunnable implements Runnable {
    LoadLocalMessagesRunnable(MessageList list) {
        messageList = list;
    }

    public final void run() {
        Cursor cursor = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                messageList.mFolderId, EmailApplication.getCurrentAccount().getRecvMailLimit(), null, 0);
        Message message = new Message();
        message.what = 7;
        message.obj = cursor;
        MessageList.mHandler.sendMessage(message);
    }

    final MessageList messageList;
}
