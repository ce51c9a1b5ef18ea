/*
 * Closes the account-name edit dialog through cancel, so any cancel listener set on that dialog
 * runs, and the typed text is not applied to the account.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.c35.mtd.pushmail.view.MailEditTextDialog;

/**
 * <b>DialogCancelClickListener</b>
 * <b>实现帐号名称对话框取消按钮的功能</b>
 */
final class DialogCancelClickListener implements OnClickListener {
    /**
     * DialogCancelClickListener
     * ClickListener
     * 构造函数
     * @param settingAccount
     * @param mailEditTextDialog
     */
    DialogCancelClickListener(SettingAccount settingAccount,
                                     MailEditTextDialog mailEditTextDialog) {
        // The settings screen is kept but never read by this listener.
        this.settingAccount = settingAccount;
        this.accountNameDialog = mailEditTextDialog;
    }
    /**
     * 函数作用:取消按钮点击时关闭对话框
     */
    @Override
    public final void onClick(final View view) {
        this.accountNameDialog.cancel();
    }
    /** 窗体接收对象 */
    final SettingAccount settingAccount;
    /** 帐号名称对话框 */
    private final MailEditTextDialog accountNameDialog;
}
