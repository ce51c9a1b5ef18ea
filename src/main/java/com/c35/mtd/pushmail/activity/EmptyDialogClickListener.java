/*
 * A dialog button listener with an empty body, so a click does nothing beyond what the dialog
 * itself does.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // nothing to do
    }
}
