/*
 * Handles the end of the fly-out animation started by SwipeFlyOutRunnable on a list item; the item
 * is disabled while it runs. At the end it branches on the item's state. An idle item shows its
 * undo panel by fly-back, by fade, or directly; the direct path also reports waitDelete with the
 * panel height and re-enables the item. An item waiting for deletion is removed, and an item with
 * an open menu flies its front view back.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class FlyOutAnimationListener implements Animation.AnimationListener
{
    FlyOutAnimationListener( SwipeFlyOutRunnable swipeflyoutrunnable, boolean showFlyBack, boolean showAlpha )
    {
    	owner = swipeflyoutrunnable;
        this.showFlyBack = showFlyBack;
        this.showAlpha = showAlpha;
    }

    public final void onAnimationEnd( Animation animation )
    {
        // isWaitDelete is tested before isMenuOpera, so if both were set the remove path would
        // win.
        if ( !owner.view.isWaitDelete && !owner.view.isMenuOpera )
        {
            if ( showFlyBack )
            {
            	owner.view.backCancelViewFlyShow( false );
            } else
            if ( showAlpha )
            {
            	owner.view.backCancelViewAlphaShow();
            } else
            {
            	owner.view.showBackCancelView();
            	owner.view.mListener.waitDelete( owner.view, owner.view.itemId, owner.view.mBackViewCancel.getMeasuredHeight(), owner.view.qei );
                owner.view.resetFrontBackground();
                owner.view.mListener.stopMoving();
                owner.view.setViewEnable( true );
            }
        } else
        if ( owner.view.isWaitDelete )
        {
        	owner.view.mListener.onRemove( owner.view.itemId);
            owner.view.setViewEnable( true );
        } else
        if ( owner.view.isMenuOpera )
        {
        	owner.view.frontViewFlyBack( true);
        }
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
    	owner.view.setViewEnable( false );
    }

    
    final SwipeFlyOutRunnable owner;
    private final boolean showFlyBack;
    private final boolean showAlpha;
}
