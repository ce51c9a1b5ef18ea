/*
 * Selection callback for batch starring. isSelectable reads column 7 of the list cursor as the
 * flagged state. getMessageId replaces the id of rows that already match the request.
 * setSelectedIds runs a BatchMessageTask with code 5 to flag or 6 to unflag, but shows a refusal
 * toast instead while the outbox is sending.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.Set;

final class MarkFlaggedCallback implements MessageSelectionCallback {

    MarkFlaggedCallback(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    @Override
    public long getMessageId(long messageId, Cursor cursor, boolean markFlagged) {
        boolean flag = isSelectable(cursor);
        // A row already in the requested state gets -1. For example, a starred row with
        // markFlagged true returns -1, while an unstarred one keeps its id.
        if (flag == markFlagged){
            messageId = -1L;
        }

        return messageId;
    }

    @Override
    public void setSelectedIds(final Set<Long> selectedIds, boolean markFlagged) {
        if (messageList.mFolderId.equals(".outbox") && messageList.mController.isSendingMessage()) {
            Toast message = MailToast.makeText(
                    R.string.not_allow_mark_star_when_sending, Toast.LENGTH_SHORT);
            message.show();
        }else{
            messageList.onMarkAllSelected(false);
            messageList.showMultiPanel(false);
            new BatchMessageTask(messageList, messageList.mContext, (markFlagged ? 5
                    : 6), false).execute(selectedIds);
        }
    }

    @Override
    public boolean isSelectable(Cursor cursor) {
        // Any non-zero value in column 7 counts as flagged.
        return cursor.getInt(7) != 0;
    }
}
