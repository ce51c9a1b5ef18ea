/*
 * Dismiss callback with an empty body, so closing the popup triggers nothing here.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.PopupWindow;

final class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    public FilterPopupDismissListener(MessageList messageList){
        this.messageList = messageList;
    }

     final MessageList messageList;

    public void onDismiss() {
    }
}
