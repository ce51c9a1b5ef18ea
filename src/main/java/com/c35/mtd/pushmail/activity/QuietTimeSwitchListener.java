/*
 * Enables or disables the quiet start and end rows to match the switch, so the times can be
 * changed only while quiet time is on. Only their enabled state changes; the stored times are
 * kept.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;

final class QuietTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingNotify settings;

    QuietTimeSwitchListener(SettingNotify settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton,
            boolean checked) {
        settings.quietStartLayout.setEnabled(checked);
        settings.quietEndLayout.setEnabled(checked);
    }
}
