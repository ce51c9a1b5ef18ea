/*
 * Drags a view held by EmailApplication.mWindowManager: a press records the finger's screen
 * position and the wmParams origin, and each move sets the origin to that start plus the finger's
 * offset, then re-applies the layout.
 */
package com.c35.mtd.pushmail;

import android.view.MotionEvent;
import android.view.View;

final class WindowDragListener implements View.OnTouchListener {
    int startRawX;
    int startRawY;
    int startParamX;
    int startParamY;

    WindowDragListener() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0: // ACTION_DOWN: remember touch and window start positions
                this.startRawX = (int) motionEvent.getRawX();
                this.startRawY = (int) motionEvent.getRawY();
                this.startParamX = EmailApplication.wmParams.x;
                this.startParamY = EmailApplication.wmParams.y;
                break;
            case 2: // ACTION_MOVE: move the window by the drag distance
                // Offsets are measured from the press, not from the previous move, so int
                // truncation does not accumulate; e.g. a press at raw (100, 200) with origin (10,
                // 20) and a move to (130, 190) give origin (40, 10).
                int rawX = ((int) motionEvent.getRawX()) - this.startRawX;
                int rawY = ((int) motionEvent.getRawY()) - this.startRawY;
                EmailApplication.wmParams.x = this.startParamX + rawX;
                EmailApplication.wmParams.y = this.startParamY + rawY;
                EmailApplication.mWindowManager.updateViewLayout(view, EmailApplication.wmParams);
                Debug.d("devuser_mail", "onTouch() wmParams.x=" + EmailApplication.wmParams.x + " wmParams.y=" + EmailApplication.wmParams.y);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
