/*
 * Shows the current account's email, server host, ports, domain type and alias type in a long
 * toast, but only when the view is tapped twice within 295 ms. The tap timing lives in the
 * settings screen's doubleTime and clickTime fields, so the listener itself keeps nothing between
 * clicks.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.util.MailToast;

final class AccountInfoTapListener implements OnClickListener {

    AccountInfoTapListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {

        // 两次点击间隔小于 295 毫秒视为双击
        if ((System.currentTimeMillis() - settingActivity.doubleTime) < 295L) {
            // Example: taps at 800 ms and 1000 ms are 200 ms apart, so clickTime becomes 2, and
            // doubleTime keeps the first tap's time.
            settingActivity.clickTime = 2;
        } else {
            // 记录第一次点击事件
            settingActivity.clickTime = 1;
            settingActivity.doubleTime = System.currentTimeMillis();
        }

        if (settingActivity.clickTime == 2) {
            // 取当前帐号
            Account myAccount = EmailApplication.getCurrentAccount();
            String strAccountInfo = myAccount.getEmail() + "\n HostIP   : "
                    + myAccount.getHostIP() + "\n mail Port: "
                    + myAccount.getMailPort() + "\n att  Port: "
                    + myAccount.getUpdownloadport() + "\n Sofia DomainType: "
                    + myAccount.getDomainType() + "\n AliasType: "
                    + myAccount.getAliasType();
            MailToast.makeText(strAccountInfo, Toast.LENGTH_LONG).show();

        }
    }

    // 窗体对象
    final SettingActivity settingActivity;

}
