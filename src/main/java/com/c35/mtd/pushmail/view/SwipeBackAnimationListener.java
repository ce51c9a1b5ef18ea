/*
 * Handles the end of the swipe-back animation started by SwipeBackAnimationRunnable; the item is
 * disabled while it runs. At the end, an idle item that may slide left opens its menu by fly-in,
 * by fade, or directly. The direct path also reports onMenuShow, resets the background, stops
 * movement and re-enables the item. An item waiting for deletion is removed, and an open menu
 * flies the front view back.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class SwipeBackAnimationListener implements Animation.AnimationListener
{
    SwipeBackAnimationListener( SwipeBackAnimationRunnable swipebackanimationrunnable, boolean showFlyBack, boolean showAlpha )
    {
         owner = swipebackanimationrunnable;
         this.showFlyBack = showFlyBack;
         this.showAlpha = showAlpha;
    }

    public final void onAnimationEnd( Animation animation )
    {
        if ( !owner.view.isWaitDelete && !owner.view.isMenuOpera )
        {
            // With cannotSlideLeft set, this listener neither shows the menu nor calls
            // setViewEnable(true).
            if ( !owner.view.cannotSlideLeft)
            {
                if ( showFlyBack )
                {
                	 owner.view.backMenuViewFly( true);
                } else
                if ( showAlpha )
                {
                	owner.view.backMenuViewAlphaShow();
                } else
                {
                	owner.view.showBackMenuView();
                	owner.view.mListener.onMenuShow( owner.view, owner.view.itemId);
                	owner.view.resetFrontBackground();
                    owner.view.mListener.stopMoving();
                    owner.view.setViewEnable( true );
                }
            }
        } else
        if ( owner.view.isWaitDelete )
        {
        	owner.view.mListener.onRemove( owner.view.itemId);
            owner.view.setViewEnable( true );
        } else
        if ( owner.view.isMenuOpera )
        {
        	owner.view.frontViewFlyBack( false );
        }
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
    	owner.view.setViewEnable( false );
    }

    
    final SwipeBackAnimationRunnable owner;
	private final boolean showFlyBack;
    private final boolean showAlpha;
	
}
