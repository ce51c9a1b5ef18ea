/*
 * Confirm button that dismisses the dialog first and then asks the message list to empty the
 * trash.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class EmptyTrashListener implements DialogInterface.OnClickListener {
    EmptyTrashListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        messageList.emptyTrash();
    }
}
