/*
 * Sends the current account's pending messages through the controller's multi-threaded send. A
 * MessagingException is logged under the MessageList tag and not rethrown, so the runnable simply
 * ends.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.exception.MessagingException;

final class SendPendingMessagesRunnable implements Runnable {
    SendPendingMessagesRunnable(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void run() {
        try {
            messageList.mController.sendPendingMessagesInMultiThreads(EmailApplication.getCurrentAccount());
        } catch (MessagingException e) {
            Debug.e("MessageList", "failfast_AA", e);
        }
    }
}
