/*
 * Main-thread handler for the settings screen that turns background results into UI changes. Codes
 * 19 to 21 come from the version check: 19 shows a toast, 20 shows the new-version icon and 21
 * hides it. Codes 22 and 23 come from cache clearing, and both first dismiss the progress dialog
 * if one is present. Then 22 reports success, exits the app and restarts its main activity, while
 * 23 reports failure.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class SettingHandler extends Handler {

    private SettingHandler(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    /**
     * The unused byte parameter only provides a package-visible constructor alongside the private
     * one.
     */
    SettingHandler(SettingActivity settingActivity, byte unused) {
        this(settingActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 19:
                MailToast.makeText("check Version: ",
                        R.string.account_settings_update_check, Toast.LENGTH_SHORT).show();
                break;
            case 20:

                settingActivity.newVersionIcon.setVisibility(View.VISIBLE);

                break;

            case 21:

                settingActivity.newVersionIcon.setVisibility(View.INVISIBLE);

                break;

            case 22:

                if (settingActivity.clearProgress != null) {
                    settingActivity.clearProgress.dismiss();
                }
                MailToast.makeText(R.string.account_settings_clear_success,
                        (Toast.LENGTH_SHORT)).show();
                // The app stack is exited first; the restart intent then targets MainActivity by
                // package and class name.
                ActivityStackManager.getInstance().exitApp();
                // 清除缓存后重新启动应用
                Intent intentRestart = new Intent();
                intentRestart.setClassName("com.c35.mtd.pushmail",
                        "com.c35.mtd.pushmail.main.MainActivity");
                settingActivity.startActivity(intentRestart);

                break;
            case 23:
                if (settingActivity.clearProgress != null) {
                    settingActivity.clearProgress.dismiss();
                }
                MailToast.makeText(R.string.account_settings_clear_failure,
                        (Toast.LENGTH_SHORT)).show();
                break;
            default:
                break;

        }

        super.handleMessage(msg);
    }

    /** 窗体 */
    private final SettingActivity settingActivity;
}
