/*
 * Click listener that finishes the C35AppList it holds, closing the app list screen.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AppListFinishListener implements View.OnClickListener {
    final C35AppList activity;
    AppListFinishListener(C35AppList activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
