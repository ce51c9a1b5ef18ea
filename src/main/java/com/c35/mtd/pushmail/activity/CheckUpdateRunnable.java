/*
 * Asks the update server, off the UI thread, for this package's APK info and compares its version
 * code with the local one. The outcome goes to isLastVersion on the settings screen and to the
 * new_version and current_version_code preferences. Message 19, 20 or 21 then lets the screen's
 * handler update the UI.
 */
package com.c35.mtd.pushmail.activity;

import android.content.SharedPreferences;

import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

import java.util.List;

final class CheckUpdateRunnable implements Runnable {

    CheckUpdateRunnable(SettingActivity settingActivity, int versionCode,
            SharedPreferences settings) {
        this.settingActivity = settingActivity;
        this.versionCode = versionCode;
        this.preferences = settings;
    }

    @Override
    public final void run() {

        List<String> result = C35OpenCheckUpdateVersion.GetApkInfoFromServer(
                settingActivity, settingActivity.getPackageName());

        // 如果返回码为200，则判断是否为最新版本
        if (result == null || result.size() != 3) {
            settingActivity.isLastVersion = -1;
            settingActivity.mHandler.sendEmptyMessage(19);

            return;
        } else {

            int serverVersionCode = Integer.parseInt(result.get(1));

            // Element 1 is the server version code and element 2 a status. Local 5, server 7 and
            // status 200 give message 20; any other combination gives 21.
            if (versionCode < serverVersionCode && "200".equals(result.get(2))) {
                settingActivity.isLastVersion = 1;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("new_version", true);
                editor.putInt("current_version_code", versionCode);
                editor.commit();

                settingActivity.mHandler.sendEmptyMessage(20);
            } else {

                settingActivity.isLastVersion = 0;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("new_version", false);
                editor.putInt("current_version_code", versionCode);
                editor.commit();

                settingActivity.mHandler.sendEmptyMessage(21);
            }
        }

    }

    /** 窗体接收对象 */
    final SettingActivity settingActivity;
    private final int versionCode;
    private final SharedPreferences preferences;
}
