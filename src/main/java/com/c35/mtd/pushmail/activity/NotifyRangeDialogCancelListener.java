/*
 * When the notify-range dialog is cancelled, selectNotifyRang shows the entry of
 * notifyRangShowArray at the dialog's current selection and stores that index as its tag. The
 * label and later reads of the tag then match the dialog's choice. The index must fit the array.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.view.MailListDialog;

final class NotifyRangeDialogCancelListener implements DialogInterface.OnCancelListener {
    final SettingNotify settings;
    private final MailListDialog dialog;

    NotifyRangeDialogCancelListener(SettingNotify settings, MailListDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        settings.selectNotifyRang.setText(settings.notifyRangShowArray[dialog.getSelectPosition()]);
        settings.selectNotifyRang.setTag(dialog.getSelectPosition());
    }
}
