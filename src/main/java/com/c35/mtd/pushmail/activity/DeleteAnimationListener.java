/*
 * Listener for the delete animation on a message list row: when the animation ends it calls the
 * list's delete step and then passes the row's stored position, uid and view to
 * resetWaiteDeleteItemId. Start and repeat events are ignored.
 */
package com.c35.mtd.pushmail.activity;

import android.view.animation.Animation;

import com.c35.mtd.pushmail.view.MessageListItemView;

final class DeleteAnimationListener implements Animation.AnimationListener {
    DeleteAnimationListener(MessageList list, int itemPosition, String itemUid, MessageListItemView view) {
        messageList = list;
        position = itemPosition;
        uid = itemUid;
        itemView = view;
    }

    public final void onAnimationEnd(Animation animation) {
        // onDelete runs before the reset call, so the list still holds its pending-delete state
        // while deleting.
        messageList.onDelete();
        messageList.resetWaiteDeleteItemId(position, uid, itemView);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    private final int position;
    private final String uid;
    private final MessageListItemView itemView;
    final MessageList messageList;
}
