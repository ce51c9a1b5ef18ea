/*
 * Closing the FolderList popup triggers nothing here, since onDismiss is empty; the listener only
 * keeps the FolderList reference.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.PopupWindow;

final class FolderListPopupDismissListener implements PopupWindow.OnDismissListener {
    final FolderList folderList;

    FolderListPopupDismissListener(FolderList folderList) {
        this.folderList = folderList;
    }

    public void onDismiss() {
    }
}
