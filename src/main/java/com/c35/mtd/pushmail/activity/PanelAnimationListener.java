/*
 * Tracks the multi-select panel animation. At start it sets the running flag and refreshes the
 * bottom buttons; at the end it only clears the flag and hides nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
    PanelAnimationListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onAnimationEnd(Animation arg0) {
        messageList.isDefaultMultiPannelAnimRunning = false;
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
        messageList.isDefaultMultiPannelAnimRunning = true;
        messageList.refeshBottomBtns();
    }
}
