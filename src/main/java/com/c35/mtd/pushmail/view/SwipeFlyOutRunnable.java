/*
 * Builds and starts the rightward fly-out animation for a list item. The moving layer is the front
 * view when idle, the undo panel when waiting for deletion, or the menu when open. It translates
 * that layer by screenWidth plus its current scroll and fades it to 0 from an alpha based on the
 * negated scroll. One clamped duration covers both parts, and FlyOutAnimationListener acts when it
 * ends.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class SwipeFlyOutRunnable implements Runnable
{
    SwipeFlyOutRunnable( MessageListItemView messagelistitemview, boolean showFlyBack, boolean showAlpha )
    {
    	view = messagelistitemview;
        this.showFlyBack = showFlyBack;
        this.showAlpha = showAlpha;
    }

    public void run()
    {
    	int scollx = 0;
    	if ( !view.isWaitDelete && !view.isMenuOpera )
        {
            scollx = view.mFrontView.getScrollX();
        } else
        if ( view.isWaitDelete )
        {
        	scollx = view.mBackViewCancel.getScrollX();
        } else
        if ( view.isMenuOpera )
        {
        	scollx = view.mBackViewMenu.getScrollX();
        }
    	// The travel distance is screenWidth + scroll; for example, width 720 and scroll -200 give
    	// 520.
    	long flyOutAnimTime = view.getFlyOutAnimTime( view.screenWidth + scollx );
        // a negative duration is clamped to zero
        long l = 0;
        if ( flyOutAnimTime >= 0L ) {
            l = flyOutAnimTime;
        }
        AnimationSet animationset = new AnimationSet( true );
        TranslateAnimation translateanimation = new TranslateAnimation( 0.0F, view.screenWidth + scollx, 0.0F, 0.0F );
        translateanimation.setRepeatMode( 0 );
        translateanimation.setInterpolator( new LinearInterpolator() );
        translateanimation.setDuration( l );

        // Alpha is taken from -scroll, so a scroll of -200 asks getAlphaByDistence(200). A result
        // of 255 gives 255 * 100 / 255 = 100, which becomes 1.0.
        float f = (float)( (view.getAlphaByDistence( -scollx ) * 100) / 255 ) * 0.01F;
        Animation animation = new AlphaAnimation( f, 0.0F );
        animation.setDuration( l );

        // The fade is added before the translation. The set's own duration is l, the same value as
        // each child's.
        animationset.addAnimation( animation );
        animationset.addAnimation( translateanimation );
        animationset.setDuration( l );
        animationset.setAnimationListener( new FlyOutAnimationListener(this, showFlyBack, showAlpha) );
        if ( !view.isWaitDelete && !view.isMenuOpera )
        {
            view.mFrontView.startAnimation( animationset );
        } else
        if ( view.isWaitDelete )
        {
            view.mBackViewCancel.startAnimation( animationset );
        } else
        if ( view.isMenuOpera )
        {
            view.mBackViewMenu.startAnimation( animationset );
        }
    }

    final MessageListItemView view;
    private final boolean showFlyBack;
    private final boolean showAlpha;
}
