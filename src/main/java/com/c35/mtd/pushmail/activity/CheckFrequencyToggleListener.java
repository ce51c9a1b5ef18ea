/*
 * Reacts to the switch beside the check-frequency setting by marking the settings as changed and
 * enabling the frequency row only while the switch is off.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CheckFrequencyToggleListener implements OnCheckedChangeListener {

    CheckFrequencyToggleListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {

        // changeFlag is set on every toggle, whether on or off.
        settingActivity.changeFlag = true;
        if (ischecked) {

            settingActivity.checkFrequencyLayout.setEnabled(false);
        } else {

            settingActivity.checkFrequencyLayout.setEnabled(true);
        }
    }

    final SettingActivity settingActivity;

}
