/*
 * Click listener that opens C35UpdateDialogActivity's static download URL with a VIEW intent. It
 * then exits the whole app through ActivityStackManager and finishes the dialog activity.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class UpdateDownloadClickListener implements View.OnClickListener {
    final C35UpdateDialogActivity activity;
    
    UpdateDownloadClickListener(C35UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(C35UpdateDialogActivity.mUrl));
        activity.startActivity(intent);
        ActivityStackManager.getInstance().exitApp();
        activity.finish();
    }
}
