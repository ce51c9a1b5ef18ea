/*
 * Background task that refreshes install and version state for every bean in C35AppList's appList,
 * then dismisses the activity's progress dialog and redraws the list. The beans are changed on the
 * worker thread, and the adapter is told about it on the UI thread afterwards.
 */
package com.c35.mtd.pushmail.activity;

import android.os.AsyncTask;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35AppBean;
import com.c35.mtd.pushmail.util.APPInstall;
import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

import java.util.List;

final class AppUpdateCheckTask extends AsyncTask<Object, Object, Object> {
    final C35AppList activity;
    
    AppUpdateCheckTask(C35AppList activity) {
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        APPInstall.isC35ListInstall(activity.appList);
        for (int i = 0; i < activity.appList.size(); i++) {
            C35AppBean bean = (C35AppBean) activity.appList.get(i);
            List<String> versionInfos = C35OpenCheckUpdateVersion.GetApkInfoFromServer(EmailApplication
                    .getInstance(), bean.getAppPackage());
            // A missing reply, or one without exactly three entries, sets the update flag to true.
            if ((versionInfos == null) || (versionInfos.size() != 3)) {
                bean.setUpdate(true);
            } else {
                // Example: local versionCode 5 with server entries "2.0", "7" and "200" gives 5 <
                // 7 and result 200, so the flag becomes false and the name and result are stored.
                // A non-numeric second entry makes parseInt throw.
                if (((bean.getVersionCode() < Integer.parseInt(versionInfos.get(1))) && "200".equals(versionInfos
                        .get(2)))) {
                    bean.setUpdate(false);
                    bean.setLastestVerName(versionInfos.get(0));
                    bean.setServerResult(versionInfos.get(2));
                } else {
                    bean.setUpdate(true);
                }
            }
        }
        return null;
    }
    
    /**
     * Runs on the UI thread. The check lets the task finish when there is no dialog or the dialog
     * was already dismissed.
     */
    @Override
    protected final void onPostExecute(Object result) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.mAdapter.notifyDataSetChanged();
    }
}
