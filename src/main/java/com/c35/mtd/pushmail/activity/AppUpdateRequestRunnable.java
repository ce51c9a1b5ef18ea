/*
 * Runnable that asks C35OpenCheckUpdateVersion.requestData about one bean's package, passing 0 and
 * true as fixed arguments. Any exception is printed and swallowed, so the thread ends quietly.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35AppBean;
import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

final class AppUpdateRequestRunnable implements Runnable {
    final C35AppList activity;
    private final C35AppBean bean;
    
    AppUpdateRequestRunnable(C35AppList activity, C35AppBean bean) {
        this.activity = activity;
        this.bean = bean;
    }
    
    @Override
    public final void run() {
        try {
            C35OpenCheckUpdateVersion.requestData(bean.getAppPackage(), 0, EmailApplication.getInstance(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
