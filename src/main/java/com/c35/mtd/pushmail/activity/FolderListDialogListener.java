/*
 * Forwards every click on the attached view to FolderList.dialogshow() and keeps no state besides
 * the FolderList reference.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

/**
 * 对话框提示事件监听器。
 */
final class FolderListDialogListener implements View.OnClickListener {
    final FolderList folderList;

    FolderListDialogListener(FolderList folderList) {
        this.folderList = folderList;
    }

    public void onClick(View view) {
        folderList.dialogshow();
    }
}
