/*
 * Completes the menu-open animation on a list item. The item is disabled while the animation runs.
 * At the end the listener gets onMenuShow and stopMoving, the front background is reset and the
 * item is re-enabled.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class MenuShowAnimationListener implements Animation.AnimationListener
{

    MenuShowAnimationListener( MessageListItemView messagelistitemview )
    {
        view = messagelistitemview;
    }

    public final void onAnimationEnd( Animation animation )
    {
        view.mListener.onMenuShow( view, view.itemId );
        view.resetFrontBackground();
        view.mListener.stopMoving();
        view.setViewEnable( true );
        // 255 is the top of the 0-255 scale that the swipe runnables divide by, so the menu ends
        // fully opaque.
        view.setBackMenuvViewAlpha( 255 );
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
