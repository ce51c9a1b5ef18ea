/*
 * Click listener that closes the C35AlertActivity it was built with by calling finish on it.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AlertFinishClickListener implements View.OnClickListener {
    final C35AlertActivity activity;
    AlertFinishClickListener(C35AlertActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
