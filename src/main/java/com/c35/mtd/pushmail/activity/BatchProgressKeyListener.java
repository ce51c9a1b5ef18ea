/*
 * Key listener for a batch operation's progress dialog that consumes the first press of the search
 * key; every other key, and repeated search presses, return false and keep the dialog's default
 * handling.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BatchProgressKeyListener implements DialogInterface.OnKeyListener {

	final BatchOperationTask task;

    BatchProgressKeyListener(final BatchOperationTask task) {
        this.task = task;
    }

    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        return ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0));
    }
}
