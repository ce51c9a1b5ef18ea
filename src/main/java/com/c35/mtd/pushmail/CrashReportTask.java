/*
 * Runs crash-report work off the main thread for a CrashHandler: a mode code selects saving a
 * Throwable, sending stored reports, or saving and then sending.
 */
package com.c35.mtd.pushmail;

import android.os.AsyncTask;

final class CrashReportTask extends AsyncTask {
    final CrashHandler handler;

    CrashReportTask(CrashHandler crashHandler) {
        this.handler = crashHandler;
    }

    // params[0]: 0 = save report, 2 = send saved reports, 1 = save then send; params[1]: the Throwable
    @Override
    protected final Object doInBackground(Object... params) {
        Object[] args = (Object[]) params;
        if (((Integer) args[0]).intValue() == 0) {
            this.handler.saveCrashReport((Throwable) args[1]);
        } else if (((Integer) args[0]).intValue() == 2) {
            this.handler.sendCrashReports();
        } else if (((Integer) args[0]).intValue() == 1 && this.handler.saveCrashReport((Throwable) args[1])) {
            this.handler.sendCrashReports();
        }
        return null;
    }
}
