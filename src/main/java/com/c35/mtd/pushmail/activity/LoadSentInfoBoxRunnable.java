/*
 * Runnable that asks the controller to load header data for the .Sent info box of the current
 * account, using the shared push-box map, reporting to the list's listener, and passing the
 * refresh flag given at construction.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class LoadSentInfoBoxRunnable implements Runnable {
    LoadSentInfoBoxRunnable(MessageList list, boolean refreshFlag) {
        messageList = list;
        refresh = refreshFlag;
    }

    public final void run() {
        messageList.mController.loadHeaderDataForInfoBox(".Sent", EmailApplication.getCurrentAccount(),
                                                         EmailApplication.pushBoxMap, messageList.mListener, refresh);
    }

    private final boolean refresh;
    final MessageList messageList;
}
