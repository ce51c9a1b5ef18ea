/*
 * Scroll listener for the message list. It loads more local messages when an idle scroll ends on
 * the last row, and on every scroll state change it resolves any pending row delete and hides an
 * open row menu.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.AbsListView;

import com.c35.mtd.pushmail.EmailApplication;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    MessageListScrollListener(MessageList list) {
        messageList = list;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        default:
            break;

        case 0:
            // scrolled to the last item while idle: load more local messages
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && EmailApplication.getCurrentAccount().isMessageOnLoad())
                messageList.onLoadLocalMessages();
            break;
        }
        // Runs for every scroll state, not only idle.
        messageList.deleteCell(true, null, -1, null);
        messageList.hidePreMenuItemShow();
    }

    final MessageList messageList;
}
