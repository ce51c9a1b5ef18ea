/*
 * Cancel listener for a dialog that finishes the owning C35AppList whenever the dialog is
 * cancelled.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class AppListCancelListener implements DialogInterface.OnCancelListener {
    final C35AppList activity;
    AppListCancelListener(C35AppList activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
