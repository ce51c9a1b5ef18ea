/*
 * Finishes FolderTreeActivity without moving anything; unlike FolderTreeMoveTask, it does not pop
 * the activity from ActivityStackManager.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

/**
 * 取消按钮的监听器
 * 
 */
final class FolderTreeCancelListener implements View.OnClickListener {
    final FolderTreeActivity activity;

    FolderTreeCancelListener(FolderTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
