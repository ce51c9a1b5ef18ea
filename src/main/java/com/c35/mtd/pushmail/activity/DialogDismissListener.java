/*
 * Dismisses the dialog on a button click; the ShowDialogRunnable it holds is not used in the
 * click.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final ShowDialogRunnable parent;
    
    DialogDismissListener(ShowDialogRunnable parent) {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
