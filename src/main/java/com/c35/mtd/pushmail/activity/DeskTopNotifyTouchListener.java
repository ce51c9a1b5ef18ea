package com.c35.mtd.pushmail.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class DeskTopNotifyTouchListener implements View.OnTouchListener {
    final DeskTopNotifyView view;
    private float downX;
    private float downY;
    DeskTopNotifyTouchListener(DeskTopNotifyView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Opens the mail when the finger lifts after a tap. Returning false leaves the event to the view for
        // its own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && isTap(v, event)) {
            view.viewMail();
        }
        return false;
    }

    private boolean isTap(View v, MotionEvent event) {
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        return Math.abs(event.getRawX() - downX) <= slop && Math.abs(event.getRawY() - downY) <= slop;
    }
}
