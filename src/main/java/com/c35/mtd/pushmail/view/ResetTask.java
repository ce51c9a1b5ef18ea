/*
 * Resets the pattern view from a timer thread and asks for a redraw.
 */
package com.c35.mtd.pushmail.view;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
    final LocusPassWordView view;
    
    ResetTask(LocusPassWordView view) {
    	this.view = view;
    }
    
    @Override
    public final void run() {
        view.reset();
        // postInvalidate is used because this runs on the timer's thread, where invalidate may not
        // be called.
        view.postInvalidate();
    }
}
