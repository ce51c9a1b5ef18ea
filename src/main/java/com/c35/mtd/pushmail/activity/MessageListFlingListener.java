/*
 * Bridges swipe, click, long-press and menu gestures on message list rows to the owning
 * MessageList through the list's shared fields. waitDeleteListItemId holds the row waiting for
 * delete, with -1 meaning none. showMenuOperaItemId and showMenuOperaViewItem track the row whose
 * menu is open, and nowMoveItemView and notScroll track a row being dragged. While a row moves,
 * the pending-delete row's cancel view is faded to the given alpha, and it returns to 255 when the
 * move is cancelled. Quick forward, reply and reply-all open the composer for a message uid in the
 * current folder.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.QuickEmailInfo;
import com.c35.mtd.pushmail.view.MessageListItemView;

final class MessageListFlingListener implements MessageListItemView.FlingItemListener {
    private MessageListFlingListener(MessageList list) {
        messageList = list;
    }

    MessageListFlingListener(MessageList list, byte unused) {
        this(list);
    }

    /**
     * Finds the on-screen row of the pending-delete item and sets its cancel view alpha; nothing
     * happens when that row is scrolled out of view.
     */
    private void applyWaitDeleteAlpha(int alpha) {
        int listPosition;
        int size;
        MessageListItemView itemView;
        listPosition = messageList.waitDeleteListItemId;
        // with a filter active, map the item id to its position in the filtered list
        if (messageList.mFilter != 0) {
            // positions maps a filtered index to an adapter id. The loop keeps the last matching
            // index, so positions [2, 5, 9] with id 5 give index 1; with no match the raw id is
            // used.
            if (messageList.mAdapter.positions != null && messageList.mAdapter.positions.size() > 0) {
                size = messageList.mAdapter.positions.size();
                for (int index = 0; index < size; index++)
                    if (((Integer) messageList.mAdapter.positions.get(index)).intValue() == messageList.waitDeleteListItemId)
                        listPosition = index;

            }
        }
        itemView = null;
        if (messageList.mListView.getFirstVisiblePosition() <= listPosition) {
            // Child indices count from the first visible row, so list position 7 with first
            // visible position 4 is child 3.
            View child = messageList.mListView.getChildAt(listPosition - messageList.mListView.getFirstVisiblePosition());
            // A null child means the row is not laid out, for example when it lies below the last
            // visible one.
            if (child != null)
                itemView = (MessageListItemView) child.findViewById(R.id.message_list_item_itemview);
        }
        if (itemView != null)
            itemView.setBackCancelViewAlpha(alpha);
    }

    public final void noMenuForward(QuickEmailInfo info) {
        MessageCompose.actionForward(messageList, EmailApplication.getCurrentAccount(), info.getUid(),
                                    messageList.mFolderId, 1);
    }

    public final void noMenuReply(QuickEmailInfo info) {
        MessageCompose.actionReply(messageList, EmailApplication.getCurrentAccount(), info.getUid(),
                                   messageList.mFolderId, 1, false);
    }

    public final void noMenuReplyAll(QuickEmailInfo info) {
        MessageCompose.actionReply(messageList, EmailApplication.getCurrentAccount(), info.getUid(),
                                   messageList.mFolderId, 1, true);
    }

    public final void nowMovCancel() {
        messageList.nowMoveItemView = null;
        // 255 restores the pending row's cancel view to full opacity once dragging stops without a
        // delete.
        if (messageList.waitDeleteListItemId != -1)
            applyWaitDeleteAlpha(255);
    }

    public final void onClicked(int position) {
        messageList.onOpenMessage(position);
    }

    public final void onFavourite(boolean favourite, MessageListItemView itemView) {
        messageList.mAdapter.updateFavorite(itemView, favourite);
    }

    public final void onLongClicked(QuickEmailInfo info, int position) {
        Debug.v("MessageList", (new StringBuilder()).append("qei.getUid() qei.getUid() = ").append(info.getUid()) .toString());
        messageList.onQuickContact(info);
    }

    public final void onMenuCancel(MessageListItemView itemView, int position) {
        // Resetting both fields records that no row has an open menu.
        messageList.showMenuOperaItemId = -1;
        messageList.showMenuOperaViewItem = null;
        itemView.setMenuOpera(false);
    }

    public final void onMenuShow(MessageListItemView itemView, int position) {
        int adjustedPosition;
        // A pending delete is resolved first. When that row lies above the touched one, the
        // touched position moves up by one; for example, pending 2 and touched 5 give 4.
        if (messageList.waitDeleteListItemId != -1) {
            if (messageList.waitDeleteListItemId < position)
                adjustedPosition = position - 1;
            else
                adjustedPosition = position;
            messageList.deleteCell(true, null, -1, null);
            position = adjustedPosition;
        }
        messageList.hidePreMenuItemShow();
        messageList.showMenuOperaItemId = position;
        messageList.showMenuOperaViewItem = itemView;
        itemView.setMenuOpera(true);
    }

    public final void onMoving(MessageListItemView itemView, int alpha, boolean changeAlpha) {
        // The pending row is faded only when one exists and the caller asks for it; the moving row
        // and the scroll lock are set either way.
        if (messageList.waitDeleteListItemId != -1 && changeAlpha)
            applyWaitDeleteAlpha(alpha);
        messageList.nowMoveItemView = itemView;
        // Stays true until stopMoving clears it.
        messageList.notScroll = true;
    }

    public final void onReadersCountClicked(View view, String uid, int position, int readersCount, TextView countView) {
        int[] location = new int[2];
        // Screen coordinates of the tapped view, passed on to the readers popup.
        view.getLocationOnScreen(location);
        // With a filter active, the adapter position is mapped to its filtered index, the last
        // match winning, as in applyWaitDeleteAlpha.
        if (messageList.mFilter != 0 && messageList.mAdapter.positions != null
                && messageList.mAdapter.positions.size() > 0)
            for (int index = 0; index < messageList.mAdapter.positions.size(); index++)
                if (((Integer) messageList.mAdapter.positions.get(index)).intValue() == position)
                    position = index;

        // show the popup above the item when it is near the bottom of the list
        if (messageList.mListView.getLastVisiblePosition() - position <= 2
                && messageList.mListView.getChildCount() > 4)
            messageList.showPopReaders(view, uid, false, location, readersCount);
        else
            messageList.showPopReaders(view, uid, true, location, readersCount);
    }

    public final void onRemove(int position) {
        // Goes through the same deleteCell(true, null, -1, null) call used before a menu opens and
        // on each scroll state change.
        messageList.deleteCell(true, null, -1, null);
    }

    public final void onSelected(boolean selected, MessageListItemView itemView) {
        messageList.mAdapter.updateSelected(itemView, selected);
    }

    public final void onUndo(int position, MessageListItemView itemView) {
        // -1 clears the pending delete, so later moves fade no row.
        messageList.waitDeleteListItemId = -1;
        itemView.setWaitDeleteState(false);
    }

    public final void stopMoving() {
        messageList.nowMoveItemView = null;
        messageList.notScroll = false;
    }

    public final void waitDelete(MessageListItemView itemView, int position, int dataPosition, QuickEmailInfo info) {
        // Passes this row view, position and uid to deleteCell, then hides any open menu.
        messageList.deleteCell(true, itemView, position, info.getUid());
        messageList.hidePreMenuItemShow();
    }

    final MessageList messageList;
}
