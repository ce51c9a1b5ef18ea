/*
 * Long-press handler that opens the settings screen's egg dialog.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

final class EggLongClickListener implements OnLongClickListener {

    EggLongClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public boolean onLongClick(View v) {

        settingActivity.showEggDialog();


        // Returning false reports the long press as not consumed.
        return false;
    }
    // 窗体对象
    final SettingActivity settingActivity;
}
