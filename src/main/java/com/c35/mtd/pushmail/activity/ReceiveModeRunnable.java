/*
 * Applies the current account's stored receive-mail mode through ReceiveMessageModeUtil. The
 * stored MessageList is not read.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.logic.ReceiveMessageModeUtil;

final class ReceiveModeRunnable implements Runnable {
    ReceiveModeRunnable(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void run() {
        ReceiveMessageModeUtil.setReceiveMailMode(EmailApplication.getCurrentAccount().getRecvMailMode());
    }
}
