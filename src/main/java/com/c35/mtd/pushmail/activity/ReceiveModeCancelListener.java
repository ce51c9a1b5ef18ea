/*
 * When the receive-mode dialog is cancelled, shows the selected entry of receiveModeShowArray on
 * the data-control screen and tags selectReceiveMode with the index as an Integer.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.c35.mtd.pushmail.view.MailListDialog;

/**
 * 描述：接收模式
 */
final class ReceiveModeCancelListener implements OnCancelListener {

    ReceiveModeCancelListener(SettingDataControl dataControl,
                                     MailListDialog mailLimitDialog) {
        this.dataControl = dataControl;
        this.modeDialog = mailLimitDialog;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        // The dialog's position indexes the array directly: position 1 shows the second mode
        // label, and a position past the end throws.
        this.dataControl.selectReceiveMode
                .setText(this.dataControl.receiveModeShowArray[this.modeDialog
                        .getSelectPosition()]);
        this.dataControl.selectReceiveMode.setTag(Integer
                .valueOf(this.modeDialog.getSelectPosition()));
    }

    /** 窗体对象 */
    final SettingDataControl dataControl;
    private final MailListDialog modeDialog;
}
