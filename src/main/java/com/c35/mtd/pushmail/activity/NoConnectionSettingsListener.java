/*
 * Opens system settings from the no-connection screen, then finishes that screen. On API 11 and
 * above it opens the general settings page; below that it opens the wireless settings page.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.c35.mtd.pushmail.Debug;

final class NoConnectionSettingsListener implements View.OnClickListener {
    final ShowNoConnectionActivity activity;

    NoConnectionSettingsListener(ShowNoConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (Build.VERSION.SDK_INT >= 11 /* Build.VERSION_CODES.HONEYCOMB */) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
            // The alive flag is cleared only after the launch returns. If startActivity throws a
            // RuntimeException, it is logged, the flag is left as it was, and the screen still
            // finishes.
            ShowNoConnectionActivity.setAlive(false);
        } catch (RuntimeException e) {
            Debug.e("ShowNoConnectionActivity", "failfast_AA", e);
        }
        activity.finish();
    }
}
