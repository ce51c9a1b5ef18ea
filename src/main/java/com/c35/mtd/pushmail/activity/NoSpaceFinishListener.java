package com.c35.mtd.pushmail.activity;

import android.view.View;

/**
 * Any click just closes the no-space alert; no other state changes.
 */
final class NoSpaceFinishListener implements View.OnClickListener {
    final C35NoSpaceAlertActivity activity;
    NoSpaceFinishListener(C35NoSpaceAlertActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Called when a view has been clicked.
     * 
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
