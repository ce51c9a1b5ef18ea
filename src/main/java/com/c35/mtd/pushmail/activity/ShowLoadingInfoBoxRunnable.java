/*
 * Sets the list's showLing flag, then asks the controller for a forced refresh (flag true) of the
 * .Sent info box header data for the current account.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class ShowLoadingInfoBoxRunnable implements Runnable {
    ShowLoadingInfoBoxRunnable(MessageList list) {
        messageList = list;
    }

    public final void run() {
        messageList.showLing = true;
        messageList.mController.loadHeaderDataForInfoBox(".Sent", EmailApplication.getCurrentAccount(),
                                                         EmailApplication.pushBoxMap, messageList.mListener, true);
    }

    final MessageList messageList;
}
