/*
 * Sets both of the activity's panel-animation flags when an animation starts. The end and repeat
 * events do nothing here, and HeightAnimation clears the flags on its final frame.
 */
package com.c35.mtd.pushmail.activity;

import android.view.animation.Animation;

final class PannelAnimationListener implements Animation.AnimationListener {
    
    final MessageViewActivity activity;
    
    PannelAnimationListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.isDefaultMultiPannelAnimRunning = true;
        activity.isDefaultMultiPannelAnimRunning2 = true;
    }

}
