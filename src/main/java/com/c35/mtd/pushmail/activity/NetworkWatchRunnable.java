/*
 * Runnable that checks network availability for C35AppList every two seconds until the activity
 * sets isClose. On the first failed check, it sends message 1 to the activity's handler and stops.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.NetworkUtil;

final class NetworkWatchRunnable implements Runnable {
    final C35AppList activity;
    
    private NetworkWatchRunnable(C35AppList activity) {
        this.activity = activity;
    }

    NetworkWatchRunnable(C35AppList activity, byte unused) {
        this(activity);
    }
    
    @Override
    public final void run() {
        while (!activity.isClose) {
            try {
                // An interrupt is only logged, and the loop goes on to the network check rather
                // than exiting.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Debug.e("BaseActivity", "failfast_AA", e);
            }
            if (!NetworkUtil.isNetworkAvailable()) {
                activity.handler.sendEmptyMessage(1);
                break;
            }
        }
    }
}
