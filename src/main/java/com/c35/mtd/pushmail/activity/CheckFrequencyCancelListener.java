/*
 * When the check-frequency dialog is cancelled, copies its selected position to the settings
 * screen, as the label from checkFreqShowArray and as an Integer tag. A position outside that
 * array throws.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CheckFrequencyCancelListener implements OnCancelListener {

    CheckFrequencyCancelListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        settingActivity.selectCheckFrequendy
                .setText(settingActivity.checkFreqShowArray[settingActivity.dialog
                        .getSelectPosition()]);
        settingActivity.selectCheckFrequendy.setTag(Integer
                .valueOf(settingActivity.dialog.getSelectPosition()));
    }
    final SettingActivity settingActivity;
}
