/*
 * Key handler that closes the message list's filter popup on Menu or Back. Menu is not consumed
 * and returns false. The first Back press (repeat count 0) is consumed, so the default back
 * handling does not run. Held-down repeats and all other keys return false.
 */
package com.c35.mtd.pushmail.activity;

import android.view.KeyEvent;
import android.view.View;

import com.c35.mtd.pushmail.Debug;

final class MenuKeyListener implements View.OnKeyListener {
    MenuKeyListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        Debug.i("MessageList","popupWindow != null ______________ popupWindow.isShowing()");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Debug.i("MessageList","popupWindow != null ______________ showmenu");
            if(messageList.messageFilterPopWindow != null && messageList.messageFilterPopWindow.isShowing()){
                messageList.messageFilterPopWindow.dismiss();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if(messageList.messageFilterPopWindow != null && messageList.messageFilterPopWindow.isShowing()){
                messageList.messageFilterPopWindow.dismiss();
            }
            // Returns true even when no popup was showing.
            return true;
        }
        return false;
    }
}
