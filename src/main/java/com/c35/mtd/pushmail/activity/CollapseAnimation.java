/*
 * Animation that shrinks a view's layout height from its starting height toward zero as time
 * advances, then hides the view on the last frame.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    CollapseAnimation(MessageList list, View target, int initialHeight) {
        super();
        messageList = list;
        view = target;
        height = initialHeight;
    }

    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // On the final frame the view is set to GONE instead of height zero, so it takes no space
        // in its parent.
        if (interpolatedTime == 1.0F)
            view.setVisibility(8);
        else {
            // Height for this frame; for example, a starting height of 100 at time 0.25 gives 100
            // - 25 = 75.
            int newHeight = height - (int) (height * interpolatedTime);
            // The height is only ever lowered, so a frame with a larger computed value never grows
            // the view back.
            if (view.getLayoutParams().height > newHeight) {
                view.getLayoutParams().height = newHeight;
                view.requestLayout();
            }
        }
    }

    public final boolean willChangeBounds() {
        return true;
    }

    final MessageList messageList;
    private final View view;
    private final int height;
}
