/*
 * Handler that receives the lost-network signal posted by NetworkWatchRunnable for C35AppList. It
 * closes the activity's dialog and shows the net_network toast. Other message codes are only
 * passed to the base class.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

final class NetworkWatchHandler extends Handler {
    final C35AppList activity;
    private NetworkWatchHandler(C35AppList activity) {
        this.activity = activity;
    }

    NetworkWatchHandler(C35AppList activity, byte unused) {
        this(activity);
    }
    
    /**
     * On message 1 (network lost) dismisses the dialog and shows a toast.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            // activity.dialog must be non-null when message 1 arrives. Its cancel listener is
            // removed before it is dismissed.
            activity.dialog.setOnCancelListener(null);
            activity.dialog.dismiss();
            Toast.makeText(EmailApplication.getInstance(), R.string.net_network, Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}
