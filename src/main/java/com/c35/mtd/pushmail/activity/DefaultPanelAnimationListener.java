/*
 * Tracks the default multi-select panel animation on the message list. The running flag is set at
 * start. At the end the flag is cleared, the panel is hidden, the bottom buttons are refreshed and
 * showNaviPopWindow is called with 3.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.animation.Animation;

import com.c35.mtd.pushmail.Debug;

final class DefaultPanelAnimationListener implements Animation.AnimationListener {
    DefaultPanelAnimationListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onAnimationEnd(Animation arg0) {
        // Cleared first, so that the follow-up calls see the animation as finished.
        messageList.isDefaultMultiPannelAnimRunning = false;
        Debug.v("MessageList", "anim  end!!");
        messageList.mutilPanelDefault.setVisibility(View.GONE);
        messageList.refeshBottomBtns();
        messageList.showNaviPopWindow(3);
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
        messageList.isDefaultMultiPannelAnimRunning = true;
    }
}
