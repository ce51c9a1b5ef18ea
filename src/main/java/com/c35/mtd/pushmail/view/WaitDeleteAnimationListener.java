/*
 * Finishes the animation that moves a list item into the waiting-for-delete state, disabling the
 * item while it runs. At the end the listener gets waitDelete with the undo panel's measured
 * height and the item's entry. Then the background is reset, movement is stopped and the item is
 * re-enabled.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class WaitDeleteAnimationListener implements Animation.AnimationListener
{
    WaitDeleteAnimationListener( MessageListItemView messagelistitemview )
    {
    	 view = messagelistitemview;
    }

    public final void onAnimationEnd( Animation animation )
    {
        view.mListener.waitDelete( view, view.itemId, view.mBackViewCancel.getMeasuredHeight() ,view.qei);
        view.resetFrontBackground();
        view.mListener.stopMoving();
        view.setViewEnable( true );
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
        view.setViewEnable( false );
    }

    
    final MessageListItemView view;
}
