/*
 * Handles a tap on an app row's button by either launching the bean's installed package or passing
 * the bean to the list activity's downloadApp.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35AppBean;

final class AppItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    private final C35AppBean bean;

    AppItemClickListener(AppListAdapter adapter, C35AppBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        // The app is launched only when the bean is both installed and flagged by isUpdate. Every
        // other combination downloads instead.
        if (bean.isInstall()) {
            if (bean.isUpdate()) {
                PackageManager pm = adapter.activity.getPackageManager();
                Intent intent = new Intent();
                try {
                    // Any exception from looking up or starting the launch intent is caught, and
                    // the open_error toast is shown instead.
                    intent = pm.getLaunchIntentForPackage(bean.getAppPackage());
                    adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(EmailApplication.getInstance(), R.string.open_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                adapter.activity.downloadApp(bean);
            }
        } else {
            adapter.activity.downloadApp(bean);
        }
    }
}
