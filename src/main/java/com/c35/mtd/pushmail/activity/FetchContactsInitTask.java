/*
 * Runs initData on the thread that runs this task. Around it, a show-dialog request is queued
 * first, then a data-changed notice and a dismiss-dialog request.
 */
package com.c35.mtd.pushmail.activity;

final class FetchContactsInitTask implements Runnable {
    final FetchContacts activity;
    
    FetchContactsInitTask(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.mHandler.requestShowDialog();
        activity.initData();
        activity.mHandler.requestNotifyDataChanged();
        activity.mHandler.requestDismissDialog();
    }
}
