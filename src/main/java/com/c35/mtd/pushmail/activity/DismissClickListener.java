/*
 * Dialog button that only dismisses its dialog; the settings screen it holds is never read.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissClickListener implements OnClickListener {

    DismissClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    final SettingActivity settingActivity;
}
