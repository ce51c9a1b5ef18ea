/*
 * Lists the folders of FolderList's mAccount through its controller and posts the cursor to
 * FolderList's static handler as message 6.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Message;

/**
 * 文件夹列表获取线程。
 */
final class FolderListLoadFoldersTask implements Runnable {
    final FolderList folderList;

    FolderListLoadFoldersTask(FolderList folderList) {
        this.folderList = folderList;
    }

    @Override
    public final void run() {
        // mAccount is read when run starts, so an account switch after that point does not change
        // this cursor.
        Cursor cur = folderList.mController.listFolders(folderList.mAccount, null);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = cur;
        FolderList.mHandler.sendMessage(msg);

    }
}
