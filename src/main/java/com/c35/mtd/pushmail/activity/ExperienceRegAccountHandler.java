/*
 * Handles the codes posted by ExperienceRegAccountTask for the personal trial registration screen.
 * Every handled code first dismisses the activity's progress dialog. Code 1365 then continues into
 * processLog, and each other code shows a long toast and logs an English error message.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.MailToast;

/**
 * activity::ExperienceRegPersionActivity的消息处理类
 * 主要处理用户注册多种情况的处理
 * 
 * */
final class ExperienceRegAccountHandler extends Handler {

    /**
     * mpDialog must be non-null whenever a handled code arrives, because every case calls dismiss
     * on it.
     */
    final ExperienceRegPersionActivity activity;
    
    ExperienceRegAccountHandler(ExperienceRegPersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 试用成功后进入邮箱阅读页面
            case 1365:
                activity.mpDialog.dismiss();
                activity.processLog();// 登陆系统
                break;
            // 已经存在
            case 1366:
                activity.mpDialog.dismiss();
                MailToast.makeText(R.string.register_account_failed, Toast.LENGTH_LONG).show();
                Debug.e("ExperienceRegActivity", "Account is already exist！");
                break;
            // 邮箱格式错误
            case 1367:
                activity.mpDialog.dismiss();
                MailToast.makeText(R.string.register_account_failed, Toast.LENGTH_LONG).show();
                Debug.e("ExperienceRegActivity", "Format of email is wrong！");
                break;
            // 密码格式错误
            case 1368:
                activity.mpDialog.dismiss();
                MailToast.makeText(R.string.register_account_failed, Toast.LENGTH_LONG).show();
                Debug.e("ExperienceRegActivity", "Format of password is wrong！");
                break;
            // 其他错误
            case 1369:
                activity.mpDialog.dismiss();
                MailToast.makeText(R.string.register_request_failed, Toast.LENGTH_LONG).show();
                Debug.e("ExperienceRegActivity", "other error！");
                break;
            // 1376 has its own timeout toast; the task posts it when the server returns 5.
            case 1376:
                activity.mpDialog.dismiss();
                MailToast.makeText(R.string.register_timeout, Toast.LENGTH_LONG).show();
                Debug.e("ExperienceRegActivity", "Connecting time out！");
                break;
        }
    }
}
