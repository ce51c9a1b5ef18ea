/*
 * Click listener that finishes the C35UpdateDialogActivity, dismissing the update prompt without
 * downloading.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    final C35UpdateDialogActivity activity;
    
    UpdateCancelListener(C35UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
