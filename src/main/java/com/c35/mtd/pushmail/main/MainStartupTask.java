/*
 * Runs MainActivity's launch sequence: it clears notifications and window references, installs the
 * home-screen shortcut once, then after a 700 ms pause, and only when activity.isEnter is set,
 * picks where mail data is stored. An invalid SD card moves storage to phone memory and a detected
 * transfer card moves it to the SD card; both open the inbox and finish the activity. Otherwise it
 * queues UserGuideCheckTask on the UI thread and then either fetches accounts on a first run or
 * does a one-time account migration and refreshes folders. A version-update check follows whenever
 * a connection is reported.
 */
package com.c35.mtd.pushmail.main;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.NotificationClose;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

import java.io.File;
import java.util.List;

final class MainStartupTask implements Runnable {

	final MainActivity activity;

	MainStartupTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        NotificationClose.closeAllNotifications();
        // 删除所有子窗口的引用
        EmailApplication.removeAllWindowByUserId();
        // 删除桌面快捷方式
        activity.delShortcut();
        // 创建桌面快捷方式
        SharedPreferences sp1 = activity.getSharedPreferences("push_mail_pref_file", 0);
        // The flag makes shortcut creation one-time, while delShortcut above runs on every launch;
        // the flag is committed only after createShortCut returns.
        if (sp1.getBoolean("shortcut_is_shown", false) == false) {
        	activity.createShortCut(activity, R.drawable.shortcut_icon, 0);
            SharedPreferences.Editor editor = sp1.edit();
            editor.putBoolean("shortcut_is_shown", true);
            editor.commit();
        }
        // Blocks the running thread for 700 ms before isEnter is read and the storage location is
        // chosen.
        SystemClock.sleep(700);
        if (activity.isEnter) {
            // 如果检测手机SDCARD无效，则仅从内存读取数据
            if (!StoreDirectory.checkSdCard()) {
                Debug.v("MainActivity", "// 需要修改邮箱存储到手机内存中");
                StoreDirectory.changeSdCard2Other(activity.getApplicationContext());
                // 设置本地存储类型
                GlobalVariable.setLocalStoreType(1);
                MessageList.actionHandleMailbox(activity, "inbox", "inbox");
                activity.finish();
            } else if (StoreDirectory.checkMOVICARD()) {
                // 如果检测到转移卡外插 那么就将数据库和目录都转移到SDCARD上；
                StoreDirectory.changeMOVICARD2SdCard(activity.getApplicationContext());
                GlobalVariable.setLocalStoreType(2);// sdcard存储
                MessageList.actionHandleMailbox(activity, "inbox", "inbox");
                activity.finish();
                Debug.v("MainActivity", "change to SDCARD!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            } else {

                Debug.v("MainActivity", "执行main");
                C35AccountManager mAccountManger = C35AccountManager.getInstance();
                String path = mAccountManger.getPrefPath();
                // 首次启动时记录在xml中的相关的共享变量
                activity.runOnUiThread(new UserGuideCheckTask(this));
                // 用户第一次启动本程序时
                File f = new File(path);
                // A missing preference file marks a first run: if a database exists at the SD-card
                // path, message 3 is posted to the activity handler and its data is deleted before
                // accounts are fetched, and a fetch failure is only logged.
                if (!f.exists()) {
                    activity.updateApplicationNumber();
                    String sdCardDB = GlobalConstants.APPCATION_SCARD_DIRECTORY + "/database/35PushMail.db";
                    File sdCardFile = new File(sdCardDB);
                    if (sdCardFile.exists()) {
                        activity.handler.sendEmptyMessage(3);
                        mAccountManger.deleteDatabaseData();
                    }
                    try {
                    	activity.doGetAccounts();
                    } catch (Exception e) {
                        Debug.v("MainActivity", "get Accounts failed!", e);
                    }

                } else {
                    String proxyInfo = mAccountManger.mPreferences.getString("proxy_server_if_save", "");
                    // The migration runs once per install: the marker key is stored as its own
                    // value only at the end of the try block, so an exception anywhere in the loop
                    // leaves it unset and the migration repeats on the next launch.
                    if (!"proxy_server_if_save".equals(proxyInfo)) {
                        // 更新代理服务器域名信息到本地
                        try {
                            List<Account> accounts = mAccountManger.getAccountsFromSP();
                            if (accounts.size() > 0) {
                                activity.handler.sendEmptyMessage(2);
                                for (Account account : accounts) {
                                    String groupId = account.getEmail();
                                    account.setEmail(groupId);
                                    // Each account is rebuilt with proxy domain data looked up
                                    // from its shown address and password, and the returned
                                    // account is the one adjusted and saved.
                                    Account tempAccount = AccountUtil.getProxyDomainToAccountFromDP(account.getmEmailShow(),
                                            account.getPassword(), account);
                                    int limit = tempAccount.getRecvMailLimit();
                                    // Receive limits below 20 or exactly 25 become 20; for example
                                    // 10 and 25 both become 20, while 20, 30 or 50 stay as they
                                    // are.
                                    if ((limit < 20 || limit == 25) && (limit < 20 || limit == 25)) {
                                        tempAccount.setRecvMailLimit(20);
                                    }
                                    // 签名修改成国际化新增的
                                    String sign = tempAccount.getMailSignature().trim();

                                    // Only the three old fixed default signatures, compared after
                                    // trimming, are replaced by the localized resource string; any
                                    // custom signature is kept.
                                    if ("发自35Pushmail".equals(sign) || "Send from 35Pushmail".equals(sign)
                                            || "發自35Pushmail".equals(sign)) {
                                        tempAccount.setMailSignature(activity.getString(R.string.mail_signature_signature));
                                    }
                                    tempAccount.save(mAccountManger, false);
                                }
                            }
                            mAccountManger.mPreferences.edit().putString("proxy_server_if_save", "proxy_server_if_save").commit();
                        } catch (Exception e) {
                            // Besides the log line, the exception message is written through
                            // writeSubscribeInformationToSdcard with a "main:" prefix.
                            Debug.v("MainActivity", "main failed!");
                            C35AppServiceUtil.writeSubscribeInformationToSdcard("main" + ":" + e.getMessage());
                        }
                    }
                    if (C35AccountManager.getInstance().ifUpdateAPPlication()) {
                        activity.updateApplicationNumber();
                    }
                    // Accounts are reread from preferences after the migration has saved them, and
                    // message 4 is posted even when the list is null or empty; the folder refresh
                    // runs only for a non-empty list.
                    List<Account> allAccounts = C35AccountManager.getInstance().getAccountsFromSP();
                    activity.handler.sendEmptyMessage(4);
                    if (allAccounts != null && allAccounts.size() > 0) {
                        activity.updateFolderListAndSaveAccountInThread(allAccounts);
                    }
                }

            }

        }
        // 检测版本是否更新
        if (ShowNoConnectionActivity.isConnectInternet()) {
            // This check runs even when isEnter is false, but only when isConnectInternet reports
            // a connection.
            C35OpenCheckUpdateVersion.upDataVersion(activity.getApplicationContext(), false);
        }
    
	}

}
