/*
 * Finish button handler that simply closes the activity, without calling onOk or onCancel.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FetchContactsFinishClickListener implements View.OnClickListener {
    final FetchContacts activity;
    
    FetchContactsFinishClickListener(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
