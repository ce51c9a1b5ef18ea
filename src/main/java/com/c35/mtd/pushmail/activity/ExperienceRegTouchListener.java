/*
 * Touch listener that hides the soft keyboard on any touch on the view it is attached to.
 */
package com.c35.mtd.pushmail.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * activity::ExperienceRegPersionActivity触摸监听类
 * 主要用于隐藏软键盘
 * 
 * */
final class ExperienceRegTouchListener implements View.OnTouchListener {
    
    final ExperienceRegPersionActivity activity;
    
    ExperienceRegTouchListener(ExperienceRegPersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏软键盘
        activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
