/*
 * Dialog button that closes the dialog and, when external storage is mounted, hands the HTML file
 * at GlobalConstants.EGG_SHELL_PATH to FileUtil.viewHtmlFlie.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Environment;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.util.FileUtil;

import java.io.File;

final class OpenHtmlFileClickListener implements OnClickListener {

    OpenHtmlFileClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no mounted storage nothing opens and no message is shown.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {

            String filePathString = GlobalConstants.EGG_SHELL_PATH;

            File file = new File(filePathString);

            FileUtil.viewHtmlFlie(settingActivity, file);
        }
    }

    // 窗体对象
    final SettingActivity settingActivity;
}
