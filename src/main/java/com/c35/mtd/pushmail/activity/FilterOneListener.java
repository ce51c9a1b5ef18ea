/*
 * Click handler for filter value 1. Choosing it when inactive stores 1, reapplies the filter and
 * updates the title; clicking it when active only dismisses the filter popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FilterOneListener implements View.OnClickListener {
    FilterOneListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(View view) {
        if (messageList.mFilter != 1) {
            messageList.mFilter = 1;
            messageList.filterItemClicked();
            messageList.onUpdateTitle();
        }else{
            messageList.messageFilterPopWindow.dismiss();
        }
    }
}
