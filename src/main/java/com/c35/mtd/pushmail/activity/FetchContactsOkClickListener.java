/*
 * OK button handler that delegates to the activity's onOk, with no checks of its own.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FetchContactsOkClickListener implements View.OnClickListener {
    final FetchContacts activity;
    
    FetchContactsOkClickListener(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.onOk();
    }
}
