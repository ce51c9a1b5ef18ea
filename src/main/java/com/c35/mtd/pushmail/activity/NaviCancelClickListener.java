/*
 * Click listener that dismisses the list's navigation popup window, popWindowNavi, whenever its
 * view is tapped.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class NaviCancelClickListener implements View.OnClickListener {
    NaviCancelClickListener(MessageList list) {
        messageList = list;
    }

    public final void onClick(View view) {
        messageList.popWindowNavi.dismiss();
    }

    final MessageList messageList;
}
