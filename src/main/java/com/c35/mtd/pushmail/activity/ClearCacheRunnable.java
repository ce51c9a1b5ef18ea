/*
 * Background job that clears the current account's local store cache, then, when external storage
 * is mounted, deletes the app's folder on that storage. It sends 22 to the settings screen's
 * handler on success and 23 on any exception. The deletion keeps one HTML file, and inside the
 * database folder it keeps plain files while removing subfolders.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Environment;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.FileUtil;

import java.io.File;

final class ClearCacheRunnable implements Runnable {

    /**
     * 描述：清除缓存线程
     */
    ClearCacheRunnable(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void run() {
        try {
            String rootFolder = Environment.getExternalStorageDirectory().getPath();

            Account mAccount = EmailApplication.getCurrentAccount();
            LocalStore mLocalStore = (LocalStore) Store
                    .getInstance(mAccount.getLocalStoreUri());

            // The local store is cleared first, so a failure there skips all file deletion and
            // sends 23.
            mLocalStore.clearCache();

            // With no mounted storage only the local store is cleared, yet message 22 still
            // reports success.
            if (Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())) {
                File cache = new File(rootFolder + "/vendor.example/mailapp");
                if (cache.exists()) {
                    // If the path is a file rather than a folder, listFiles gives null; the
                    // resulting exception is caught and 23 is sent.
                    File[] childFile = cache.listFiles();
                    for (int i = 0; i < childFile.length; i++) {
                        if(!childFile[i].getName().equals("SubscribeIppusInformation.html"))
                        {
                            // database 目录下只删除子目录
                            if(childFile[i].getName().equals("database"))
                            {
                                File[] dirFls =  childFile[i].listFiles();
                                for(int j = 0; j < dirFls.length; j++)
                                {
                                    if(dirFls[j].isDirectory())
                                    {
                                        FileUtil.deleteFile(dirFls[j]);
                                    }
                                }

                            }else
                            {
                                FileUtil.deleteFile(childFile[i]);
                            }

                        }
                    }
                }

            }

            // Reached only after every deletion finished without throwing.
            settingActivity.mHandler.sendEmptyMessage(22);
        } catch (Exception e) {
            settingActivity.mHandler.sendEmptyMessage(23);
            Debug.e("failfast", "failfast_AA", e);
        }
    }

    /** 窗体接收对象 */
    final SettingActivity settingActivity;
}
