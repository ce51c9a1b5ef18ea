package com.c35.mtd.pushmail.activity;

import android.view.MotionEvent;
import android.view.View;

final class DeskTopNotifyTouchListener implements View.OnTouchListener {
    final DeskTopNotifyView view;
    DeskTopNotifyTouchListener(DeskTopNotifyView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Opens the mail when the finger lifts. Returning false leaves the event to the view for
        // its own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.viewMail();
        }
        return false;
    }
}
