/*
 * When the mail-size limit dialog is cancelled, copies its chosen position to the data-control
 * screen, as text from mailLimitShowArray and as an Integer tag on selectMailLimit.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.c35.mtd.pushmail.view.MailListDialog;

/**
 * 描述: 邮件大小监听器
 */
final class MailLimitCancelListener implements OnCancelListener {

    MailLimitCancelListener(SettingDataControl dataControl,
                                   MailListDialog mailLimitDialog) {
        this.dataControl = dataControl;
        this.limitDialog = mailLimitDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The position indexes mailLimitShowArray directly, so position 2 shows element 2, and a
        // position past its end throws.
        this.dataControl.selectMailLimit
                .setText(this.dataControl.mailLimitShowArray[this.limitDialog
                        .getSelectPosition()]);
        this.dataControl.selectMailLimit.setTag(Integer
                .valueOf(this.limitDialog.getSelectPosition()));
    }

    /** 窗体对象 */
    final SettingDataControl dataControl;
    private final MailListDialog limitDialog;
}
