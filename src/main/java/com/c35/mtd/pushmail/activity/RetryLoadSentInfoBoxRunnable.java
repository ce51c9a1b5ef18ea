/*
 * Runnable that requests header data for the .Sent info box of the current account from the
 * controller, with the shared push-box map, the list's listener and the stored refresh flag.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class RetryLoadSentInfoBoxRunnable implements Runnable {
    RetryLoadSentInfoBoxRunnable(MessageList list, boolean refreshFlag) {
        messageList = list;
        refresh = refreshFlag;
    }

    public final void run() {
        messageList.mController.loadHeaderDataForInfoBox(".Sent", EmailApplication.getCurrentAccount(),
                                                         EmailApplication.pushBoxMap, messageList.mListener, refresh);
    }

    final MessageList messageList;
    private final boolean refresh;
}
