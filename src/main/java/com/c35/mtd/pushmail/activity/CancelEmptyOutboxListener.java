/*
 * Button listener for a dialog, built with a MessageList; a click only closes the dialog and
 * changes nothing else.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class CancelEmptyOutboxListener implements DialogInterface.OnClickListener {
    CancelEmptyOutboxListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog, whichever button was pressed.
        dialog.dismiss();
    }
}
