/*
 * Click listener for the urgency filter (4) in the filter popup. Choosing it applies the filter
 * and refreshes the title, while tapping it when it is already active only dismisses the popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class UrgencyFilterClickListener implements View.OnClickListener {
    UrgencyFilterClickListener(MessageList list) {
        messageList = list;
    }

    public final void onClick(View view) {
        if (messageList.mFilter != 4) {
            messageList.mFilter = 4;
            messageList.filterItemClicked();
            messageList.onUpdateTitle();
        } else {
            messageList.messageFilterPopWindow.dismiss();
        }
    }

    final MessageList messageList;
}
