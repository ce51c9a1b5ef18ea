package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks target's height from startHeight toward 0 over the animation's duration, then hides it.
 */
final class RowCollapseAnimation extends Animation {
    final DeskTopNotifyView view;
    private final View target;
    private final int startHeight;

    RowCollapseAnimation(DeskTopNotifyView view, View target, int startHeight) {
        this.view = view;
        this.target = target;
        this.startHeight = startHeight;
    }
    
    /**
     * Helper for getTransformation. Subclasses should implement this to apply their transforms given an
     * interpolation value. Implementations of this method should always replace the specified Transformation or document
     * they are doing otherwise.
     * 
     * @param interpolatedTime As returned by getInterpolation().
     * @param t The Transformation object to fill in with the current transforms.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the row is set GONE instead of getting height 0, so it no longer takes
        // any space.
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        } else {
            // Example: startHeight 120 at interpolatedTime 0.25 gives 120 - 30 = 90.
            int newHeight = startHeight - (int) (startHeight * interpolatedTime);
            // The height only ever decreases; a frame whose value would be larger than the current
            // height is skipped.
            if (target.getLayoutParams().height > newHeight) {
                target.getLayoutParams().height = newHeight;
                target.requestLayout();
            }
        }
    }
    
    /**
     * Indicates whether this animation affects the bounds of the animated view.
     * 
     * @return true if the animation changes the bounds of the view, false otherwise
     */
    @Override
    public final boolean willChangeBounds() {
        return true;
    }
    

}
