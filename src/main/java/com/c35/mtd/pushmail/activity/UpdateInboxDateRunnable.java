/*
 * Runnable that reads the controller's last update value for the current account's inbox and shows
 * it on the list's pull view.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class UpdateInboxDateRunnable implements Runnable {
    UpdateInboxDateRunnable(MessageList list) {
        messageList = list;
    }

    public final void run() {
        messageList.pullView.setUpdateDate(messageList.mController.getLastUpdate(EmailApplication.getCurrentAccount(),
                                                                                 "inbox"));
    }

    final MessageList messageList;
}
