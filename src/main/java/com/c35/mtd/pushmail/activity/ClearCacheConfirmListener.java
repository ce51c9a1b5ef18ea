/*
 * Positive button of the clear-cache confirmation: it closes the dialog, shows a progress dialog
 * stored in clearProgress, then calls clearCache on the settings screen.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.c35.mtd.pushmail.R;

final class ClearCacheConfirmListener implements OnClickListener {

    ClearCacheConfirmListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The progress dialog is stored before clearCache runs, so the handler's messages 22 and
        // 23 can dismiss it.
        settingActivity.clearProgress = ProgressDialog.show(
                settingActivity, "", settingActivity
                        .getString(R.string.account_settings_cleaning_cache));
        settingActivity.clearCache();
    }

    /** 窗体接收对象 */
    final SettingActivity settingActivity;
}
