/*
 * Cancel button for the delete dialog. It only dismisses the dialog; the stored MessageList is not
 * read.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    CancelDeleteDialogListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
