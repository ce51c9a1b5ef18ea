/*
 * Consumes the first press of the search key on the batch progress dialog; every other key, and
 * repeated presses, are left to default handling.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    
    final BatchMessageTask task;
    
    ProgressDialogKeyListener(BatchMessageTask task) {
        super();
        this.task = task;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return 
                keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }
}
