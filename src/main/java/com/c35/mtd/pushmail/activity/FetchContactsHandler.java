/*
 * Lets FetchContactsInitTask drive UI work from another thread. The request methods post messages
 * 2, 3 and 4. handleMessage then runs on the handler's thread and shows dialog 1, dismisses dialog
 * 1, or calls notifyDataChanged.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;

final class FetchContactsHandler extends Handler {

    final FetchContacts activity;
    
    FetchContactsHandler(FetchContacts activity) {
        this.activity = activity;
    }

    
    public void requestShowDialog() {
        Message msgRefreshHistoryList = new Message();
        msgRefreshHistoryList.what = 2;
        // arg1 carries the dialog id passed to showDialog and dismissDialog; both requests use id
        // 1, so they pair up.
        msgRefreshHistoryList.arg1 = 1;
        sendMessage(msgRefreshHistoryList);
    }

    public void requestDismissDialog() {
        Message msgRefreshHistoryList = new Message();
        msgRefreshHistoryList.what = 3;
        msgRefreshHistoryList.arg1 = 1;
        sendMessage(msgRefreshHistoryList);
    }

    public void requestNotifyDataChanged() {
        Message msgNotifyDataChanged = new Message();
        msgNotifyDataChanged.what = 4;
        sendMessage(msgNotifyDataChanged);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.showDialog(msg.arg1);
                break;
            case 3:
                activity.dismissDialog(msg.arg1);
                break;
            case 4:
                activity.notifyDataChanged();
                break;
            default:
                // Any other code gets the default Handler behaviour.
                super.handleMessage(msg);
                break;
        }
    }
}
