/*
 * On touch down, calls the activity's unfoldControl when the x position falls inside the unfold
 * image widened by 40 dp on each side. It always returns true, so every touch event is consumed.
 */
package com.c35.mtd.pushmail.activity;

import android.view.MotionEvent;
import android.view.View;

import com.c35.mtd.pushmail.EmailApplication;

final class UnfoldTouchListener implements View.OnTouchListener {

    final MessageViewActivity activity;
    
    UnfoldTouchListener(MessageViewActivity activity2) {
        super();
        activity = activity2;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        int i1 = (int) motionevent.getX();
        // Example: at density 2 the margin is 80 px, so an image spanning 100 to 140 accepts x
        // strictly between 20 and 220.
        int j = (int) (EmailApplication.density * 40F);
        int k = activity.unfoldImage.getLeft() - j;
        int l = j + activity.unfoldImage.getRight();
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (i1 < l && i1 > k)
                activity.unfoldControl();
            break;
        }

        return true;
    }
}
