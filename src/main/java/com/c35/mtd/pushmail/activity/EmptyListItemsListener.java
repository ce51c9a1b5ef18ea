/*
 * Confirm button that dismisses the dialog first and then has the message list delete its items
 * from the database.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class EmptyListItemsListener implements DialogInterface.OnClickListener {
    EmptyListItemsListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        messageList.emptyListItemsFromDB();
    }
}
