/*
 * Confirm button for deleting the selected messages. It closes the multi-select panel, records the
 * ids as waiting for deletion, starts a BatchMessageTask with operation 1 on the same ids, and
 * then dismisses the dialog.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import java.util.Set;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Set selectedIds;
    final MessageList messageList;

    DeleteConfirmListener(MessageList messageList, Set selectedIds){
        this.messageList = messageList;

        this.selectedIds = selectedIds;
    }

    public void onClick(DialogInterface dialog, int which) {
        messageList.showMultiPanel(false);
        messageList.resetWaitDeleteId(selectedIds);
        new BatchMessageTask(messageList, messageList.mContext, 1, false).execute(selectedIds);
        dialog.dismiss();
    }
}
