/*
 * Handles the confirm button of the account-name edit dialog. A non-blank trimmed name is shown in
 * the screen's field, set on the screen's account, saved through C35AccountManager, and then
 * EmailApplication.setServicesEnabled is called. A blank entry clears the input and shows a toast,
 * leaving the dialog open.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.view.MailEditTextDialog;

/**
 * 按钮的点击时间实现
 */
final class AccountNameConfirmClickListener implements OnClickListener {
    private final MailEditTextDialog accountNameDialog;

    /**
     * 构造函数
     *
     * @param settingAccount 窗体对象
     * @param mailEditTextDialog  EditText对话框
     */
    AccountNameConfirmClickListener(SettingAccount settingAccount,
                                    MailEditTextDialog mailEditTextDialog) {
        this.settingAccount = settingAccount;
        this.accountNameDialog = mailEditTextDialog;
    }

    /**
     *按钮的点击时间实现
     */
    @Override
    public final void onClick(final View view) {
        // Trimming makes input of only spaces count as empty, so it takes the else branch.
        String editStrWord = accountNameDialog.getEditStr().trim();
        if (!"".equals(editStrWord)) {
            this.settingAccount.selectAccount.setText(editStrWord);
            accountNameDialog.cancel();
            settingAccount.mAccount.setmName(editStrWord);

            // The name is set on the account before save, so the saved record carries the new
            // name.
            settingAccount.mAccount.save(C35AccountManager.getInstance(), false);
            EmailApplication.setServicesEnabled(settingAccount);
        } else {
            this.accountNameDialog.setEidtStr("");
            MailToast.makeText(
                    R.string.setting_display_account_null,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /** 窗体对象 */
    final SettingAccount settingAccount;
}
