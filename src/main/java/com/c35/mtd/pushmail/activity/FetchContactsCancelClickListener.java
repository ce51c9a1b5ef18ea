/*
 * Cancel button handler that delegates to the activity's onCancel and does nothing else.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FetchContactsCancelClickListener implements View.OnClickListener {
    final FetchContacts activity;
    
    FetchContactsCancelClickListener(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.onCancel();
    }
}
