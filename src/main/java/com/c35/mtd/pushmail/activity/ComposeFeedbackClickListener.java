/*
 * Dialog button that closes the dialog and, only when external storage is mounted, opens the
 * compose screen for the current account, addressed to the feedback address.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Environment;

import com.c35.mtd.pushmail.EmailApplication;

final class ComposeFeedbackClickListener implements OnClickListener {

    ComposeFeedbackClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {

            // Without mounted storage the click only dismisses the dialog; no message is shown.
            MessageCompose.actionCompose(settingActivity,
                    EmailApplication.getCurrentAccount(), "feedback@vendor.example", true);
        }
    }

    // 窗体对象
    final SettingActivity settingActivity;

}
