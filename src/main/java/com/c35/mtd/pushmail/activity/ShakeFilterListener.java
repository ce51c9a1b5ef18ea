/*
 * Shake callback that switches the message list to filter 1, the unread filter, then reapplies
 * filtering and refreshes the title. A shake while that filter is already active does nothing.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.util.ShakeHanlder;

final class ShakeFilterListener implements ShakeHanlder.ShakeListener {

    private ShakeFilterListener(MessageList list) {
        messageList = list;
    }

    ShakeFilterListener(MessageList list, byte unused) {
        this(list);
    }

    public final void filterUnreadMessages() {
        if (messageList.mFilter != 1) {
            messageList.mFilter = 1;
            messageList.filterItemClicked();
            messageList.onUpdateTitle();
        }
    }

    final MessageList messageList;
}
