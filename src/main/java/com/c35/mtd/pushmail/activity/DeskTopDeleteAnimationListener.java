/*
 * Animation listener that, once a row's delete animation ends, first deletes the view's pending
 * waitDeleteMessage and then resets the waiting-delete state using the message it was built with.
 * Start and repeat events are ignored.
 */
package com.c35.mtd.pushmail.activity;

import android.view.animation.Animation;

import com.c35.mtd.pushmail.beans.C35Message;

final class DeskTopDeleteAnimationListener implements Animation.AnimationListener {
    final DeskTopNotifyView view;
    private final C35Message message;
    
    DeskTopDeleteAnimationListener(DeskTopNotifyView view, C35Message message) {
        this.view = view;
        this.message = message;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.onDelete(this.view.waitDeleteMessage);
        view.resetWaiteDeleteItemId(message);
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing to do
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        // nothing to do
    }
}
