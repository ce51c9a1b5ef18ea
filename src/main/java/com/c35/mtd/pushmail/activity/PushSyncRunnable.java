/*
 * Background job that turns push on or off at the server for every account from C35AccountManager
 * that has push open. Each address first goes through MailUtil.convert35CNToChinaChannel, and
 * C35ServerUtil.localPushControl gets code 1 for on or 0 for off. Only a true result leads to
 * registering or unregistering IP push, writing a log line to the SD card, and a five-second
 * pause. Any exception ends the whole loop and is only logged.
 */
package com.c35.mtd.pushmail.activity;

import android.os.SystemClock;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.C35ServerUtil;
import com.c35.mtd.pushmail.util.MailUtil;

import java.util.List;

final class PushSyncRunnable implements Runnable {

    PushSyncRunnable(SettingActivity settingActivity, final boolean checked) {
        this.settingActivity = settingActivity;
        this.checked = checked;
    }

    @Override
    public final void run() {
        try {
            List<Account> accountslist = C35AccountManager.getInstance()
                    .getAccountsFromSP();
            for (Account account : accountslist) {
                // Accounts with push closed are skipped, so turning push off affects only accounts
                // still marked open.
                if (account.isPushOpen())
                {
                    String tempEmail = account.getEmail();
                    tempEmail = MailUtil.convert35CNToChinaChannel(tempEmail);

                    Debug.i("SettingActivity", tempEmail);
                    boolean result = false;

                    if (checked) {
                        result = C35ServerUtil.localPushControl(account, tempEmail, "1");

                    } else {
                        result = C35ServerUtil.localPushControl(account, tempEmail, "0");
                    }

                    if(result)
                    {
                            String logInfo;
                        if(checked)
                        {
                             logInfo = " , " + tempEmail + " , RegisterIPPush"
                             + " , " + "Send  Code" + ": "
                             + "MyPushAccountSettings.saveSettings";
                             C35AppServiceUtil.registerIPPush(tempEmail, account.getPassword());
                        }else
                        {
                            logInfo = " , " + tempEmail + " , UnregisterIPPush"
                            + " , " + "Send  Code" + ": "
                            + "MyPushAccountSettings.saveSettings";
                            C35AppServiceUtil.unregisterIPPush(tempEmail);
                        }
                        C35AppServiceUtil.writeSubscribeInformationToSdcard(logInfo);
                        // The pause follows only successful accounts, so two successful accounts
                        // add about ten seconds.
                        SystemClock.sleep( 5000 );

                    }
                }
            }

        } catch (Exception e) {
            Debug.e("SettingActivity", "failfast_AA", e);
        }
    }

    /** 窗体接收对象 */
    final SettingActivity settingActivity;
    private final boolean checked;
}
