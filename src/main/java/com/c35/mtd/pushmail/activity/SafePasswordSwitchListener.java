/*
 * Ties the safe-password switch to the set-password row, which is enabled only while the switch is
 * on. Turning the switch on also opens SetPasswordActivity and sets GlobalVariable.settingSetPass
 * to false. Turning it off only disables the row.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;

import com.c35.mtd.pushmail.GlobalVariable;

final class SafePasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingSafe safeSettings;

    SafePasswordSwitchListener(SettingSafe safeSettings) {
        this.safeSettings = safeSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        safeSettings.setSafepassword.setEnabled(checked);
        if (checked) {
            //弹出输入密码页面
            SetPasswordActivity.startActivity(safeSettings, false, true, true);
            //在设置页面输入密码
            GlobalVariable.settingSetPass = false;
        }
    }
}
