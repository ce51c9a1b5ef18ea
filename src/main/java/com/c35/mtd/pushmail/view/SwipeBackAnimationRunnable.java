/*
 * Builds and starts the leftward swipe animation for a list item. The moving layer is the undo
 * panel if waiting for deletion, the menu if open, and otherwise the front view. The same choice
 * is made when reading the scroll and when starting the animation. The layer slides by its scroll
 * minus the screen width while fading to 0 from an alpha based on the remaining distance. One
 * clamped duration covers both parts, and SwipeBackAnimationListener acts at the end.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class SwipeBackAnimationRunnable implements Runnable
{

    SwipeBackAnimationRunnable( MessageListItemView messagelistitemview, boolean showFlyBack, boolean showAlpha )
    {
    	 view = messagelistitemview;
         this.showFlyBack = showFlyBack;
         this.showAlpha = showAlpha;
    }

    public void run()
    {
    	int nShiftLength = 0;
        if ( view.isWaitDelete || view.isMenuOpera)
        {
            if ( view.isWaitDelete )
            {
            	nShiftLength = view.mBackViewCancel.getScrollX();
            } else
            if ( view.isMenuOpera )
            {
            	nShiftLength = view.mBackViewMenu.getScrollX();
            }
        } else
        {
        	nShiftLength = view.mFrontView.getScrollX();
        }
        // The remaining distance is screenWidth - scroll; for example, width 720 and scroll 200
        // give 520.
        long flyBackAnimTime = view.getFlyOutAnimTime( view.screenWidth - nShiftLength );
        // a negative duration is clamped to zero
        long l = 0;
        if ( flyBackAnimTime >= 0L) {
            l = flyBackAnimTime;
        }

        AnimationSet animationset = new AnimationSet( true );
        // The end offset is scroll - width; for example, 200 - 720 = -520, which is 520 pixels to
        // the left.
        Animation animation = new TranslateAnimation( 0.0F, nShiftLength - view.screenWidth, 0.0F, 0.0F );
        animation.setRepeatMode( 0 );
        animation.setInterpolator( new LinearInterpolator() );
        animation.setDuration( l );
        // Turns getAlphaByDistence's result into a 0..1 alpha in whole-percent steps using integer
        // division. For example, 128 * 100 / 255 = 50, then 50 * 0.01 = 0.5.
        float f = (float)( (view.getAlphaByDistence( view.screenWidth - nShiftLength ) * 100) / 255 ) * 0.01F;
        Animation animation1 = new AlphaAnimation( f, 0.0F );
        animation1.setDuration( l );
        animationset.addAnimation( animation1 );
        animationset.addAnimation( animation );
        animationset.setDuration( l );
        animationset.setAnimationListener( new SwipeBackAnimationListener(this, showFlyBack, showAlpha) );
        if ( view.isWaitDelete || view.isMenuOpera )
        {
            if ( view.isWaitDelete )
            {
            	 view.mBackViewCancel.startAnimation( animationset );
            } else
            if ( view.isMenuOpera )
            {
            	view.mBackViewMenu.startAnimation( animationset );
            }
        } else
        {
        	view.mFrontView.startAnimation( animationset );
        }
    }

    
    final MessageListItemView view;
    private final boolean showFlyBack;
    private final boolean showAlpha;
}
