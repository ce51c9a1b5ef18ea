/*
 * Handles keys on the folder screen: Menu opens the options menu, and Back closes the popup if it
 * is showing and is consumed.
 */
package com.c35.mtd.pushmail.activity;

import android.view.KeyEvent;
import android.view.View;

import com.c35.mtd.pushmail.Debug;

/**
 * 退出监听器
 * 
 */
final class FolderListKeyListener implements View.OnKeyListener {
    final FolderList folderList;

    FolderListKeyListener(FolderList folderList) {
        this.folderList = folderList;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean flag = false;
        Debug.i(FolderList.TAG, "popupWindow != null ______________ popupWindow.isShowing()");

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Debug.i(FolderList.TAG, "popupWindow != null ______________ showmenu");
            // Menu is not consumed: after opening the menu the method still returns false.
            folderList.openOptionsMenu();
        }
        // The event action is not checked, so both the down and the up event of a Back press are
        // consumed; held-key repeats and all other keys return false.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return flag;
        }
        if (folderList.popupWindow != null && folderList.popupWindow.isShowing()) {
            folderList.popupWindow.dismiss();
        }

        flag = true;
        return flag;
    }
}
