/*
 * The cancel button of the ringtone choice dialog only cancels the dialog. selectRing is left
 * unchanged, so the label keeps the ringtone chosen before.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.view.MailListSingleChoiceDialog;

final class RingtoneDialogCancelListener implements View.OnClickListener {
    final SettingNotify settings;
    private final MailListSingleChoiceDialog dialog;

    RingtoneDialogCancelListener(SettingNotify settings, MailListSingleChoiceDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
