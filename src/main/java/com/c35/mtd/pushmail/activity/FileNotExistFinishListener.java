/*
 * Click listener that finishes the C35AlertFileNotExist activity it holds, closing that alert.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FileNotExistFinishListener implements View.OnClickListener {
    final C35AlertFileNotExist activity;
    FileNotExistFinishListener(C35AlertFileNotExist activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
