/*
 * Click handler for filter value 2. Choosing it when inactive stores 2, reapplies the filter and
 * updates the title; clicking it when active only dismisses the filter popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FilterTwoListener implements View.OnClickListener {
    FilterTwoListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(View view) {
        if (messageList.mFilter != 2) {
            messageList.mFilter = 2;
            messageList.filterItemClicked();
            messageList.onUpdateTitle();
        }else{
            messageList.messageFilterPopWindow.dismiss();
        }
    }
}
