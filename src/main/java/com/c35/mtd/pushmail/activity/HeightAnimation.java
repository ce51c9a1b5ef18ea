/*
 * Animates a view's layout height between 0 and a target height, growing when expand is set and
 * shrinking otherwise, and requests layout on every frame. On the final frame it sets the view's
 * visibility and clears both of the activity's panel-animation flags, which
 * PannelAnimationListener sets when the animation starts.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {

    /**
     * Height applied by the most recent non-final frame.
     */
    int currentHeight;

    private final View view;
    
    private final boolean expand;
    
    private final int targetHeight;
    
    final MessageViewActivity activity;
    
    {
        currentHeight = 0;
    }

    HeightAnimation(MessageViewActivity activity, View view, boolean expand, int targetHeight) {
        super();
        this.activity = activity;
        this.view = view;
        this.expand = expand;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // On the final frame, an expanding view takes targetHeight and a collapsing view keeps
        // the height the last partial frame left it. Visibility becomes VISIBLE or GONE, and the
        // activity's flags clear.
        if (interpolatedTime == 1.0F) {
            activity.isDefaultMultiPannelAnimRunning = false;
            activity.isDefaultMultiPannelAnimRunning2 = false;
            
            int visibility;
            if (expand)
                visibility = View.VISIBLE;
            else
                visibility = View.GONE;
            if (expand) {
                view.getLayoutParams().height = targetHeight;
                view.requestLayout();
            }
            view.setVisibility(visibility);
        } else {
            // Example: with a target of 200 at interpolated time 0.25, an expanding view gets 50
            // and a collapsing view gets 150.
            if (expand)
                currentHeight = (int) (interpolatedTime * targetHeight);
            else
                currentHeight = targetHeight
                        - (int) (interpolatedTime * targetHeight);
            view.getLayoutParams().height = currentHeight;
            view.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        // Tells the framework that this animation changes the view's layout bounds.
        return true;
    }
}
