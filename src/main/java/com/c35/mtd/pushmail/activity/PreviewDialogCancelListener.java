/*
 * When the preview-lines dialog is cancelled, selectPriview shows the entry of
 * mailPreviewShowArray at the dialog's current selection. The label therefore follows the
 * selection even without a confirm. getSelectPosition must be a valid index of that array.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.view.MailListDialog;

final class PreviewDialogCancelListener implements DialogInterface.OnCancelListener {
    final SettingDisply settings;
    private final MailListDialog dialog;

    PreviewDialogCancelListener(SettingDisply settings, MailListDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        settings.selectPriview.setText(settings.mailPreviewShowArray[dialog
                .getSelectPosition()]);
        // 添加tag标识 方便判断之前点击那一项
        settings.selectPriview.setTag(dialog.getSelectPosition());

    }
}
