/*
 * Selection callback for batch read marking. isSelectable reads column 5 of the list cursor as the
 * read state. getMessageId replaces the id of rows that already match the request. setSelectedIds
 * runs a BatchMessageTask with code 3 for read or 4 for unread, but shows a refusal toast instead
 * while the outbox is sending.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.Set;

final class MarkReadCallback implements MessageSelectionCallback {

    MarkReadCallback(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    @Override
    public long getMessageId(long messageId, Cursor cursor, boolean markRead) {
        boolean read = isSelectable(cursor);
        // For example, a read row with markRead true returns -1, while an unread one keeps its id.
        if (read  == markRead) {
            messageId = -1L;
        }
        return messageId;
    }

    @Override
    public void setSelectedIds(final Set<Long> selectedIds, boolean markRead) {

        if (messageList.mFolderId.equals(".outbox") && messageList.mController.isSendingMessage()) {
            Toast message = MailToast.makeText(
                    R.string.not_allow_mark_read_when_sending, Toast.LENGTH_SHORT);
            message.show();
        }else{
            messageList.onMarkAllSelected(false);
            messageList.showMultiPanel(false);
            new BatchMessageTask(messageList, messageList.mContext, (markRead ? 3
                    : 4), false).execute(selectedIds);
        }
    }

    @Override
    public boolean isSelectable(Cursor cursor) {
        // Only exactly 1 counts as read; 0 or any other value counts as unread.
        return cursor.getInt(5) == 1;
    }
}
