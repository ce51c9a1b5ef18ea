/*
 * Click listener that asks the list to refresh its info, always passing true to refreshInfo.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(MessageList list) {
        messageList = list;
    }

    public final void onClick(View view) {
        messageList.refreshInfo(true);
    }

    final MessageList messageList;
}
