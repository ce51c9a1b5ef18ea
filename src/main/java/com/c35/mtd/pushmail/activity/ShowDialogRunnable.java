/*
 * Shows a notice dialog saying the mail does not exist, built on the listener's activity. Its
 * single OK button only dismisses it.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailDialog;

final class ShowDialogRunnable implements Runnable {
    
    final MessageViewListener parent;
    
    ShowDialogRunnable(MessageViewListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        new MailDialog.Builder(parent.activity).setTitle(R.string.notice).setMessage(R.string.messageviewacitivity_mail_not_exists).setNegativeButton(R.string.common_button_ok, new DialogDismissListener(this)).create().show();
    }
}
