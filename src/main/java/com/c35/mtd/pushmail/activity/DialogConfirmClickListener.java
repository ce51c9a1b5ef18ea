/*
 * Confirm button of the password-check dialog in SetPasswordActivity; it compares the typed text
 * with the current account's password. On a match it turns off the account's password check, calls
 * clearGPassword, saves the account, refreshes the widget, dismisses dialog 1000 and finishes the
 * activity. On a mismatch it clears the field and shows a toast.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.widget.PushMailWidget;

/**
 * <pre>
 * <b>DialogConfirmClickListener</b>
 * <b>实现密码对话框确定按钮的功能</b>
 * </pre>
 */
final class DialogConfirmClickListener implements OnClickListener {
    private final EditText passwordEdit;
    /**
     * <b>DialogConfirmClickListener</b>
     * <b>ClickListener</b>
     * 构造函数
     * @param activity
     * @param passwordEdit
     */
    DialogConfirmClickListener(SetPasswordActivity activity,
                                      EditText passwordEdit) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
    }
    /**
     * 确定按钮点击时校验密码
     */
    @Override
    public final void onClick(final View view) {

        String editStrWord = passwordEdit.getText().toString();
        // Empty input only shows a toast and never reaches the password comparison.
        if ((editStrWord == null) || editStrWord.equals("")) {
            MailToast.makeText(activity
                            .getString(R.string.password_null),
                            Toast.LENGTH_SHORT).show();
        }
        else {
            if (editStrWord.equals(EmailApplication.getCurrentAccount()
                    .getPassword())
                    ) {
                Debug.d("d","成功了");
                EmailApplication.getCurrentAccount()
                        .setCheckPassword(false);
                activity.clearGPassword();
                // Saving persists the setCheckPassword(false) change through C35AccountManager.
                EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(), false);
                PushMailWidget.forceUpdate();
                // Dialog id 1000 must be one the activity created through showDialog, or
                // dismissDialog throws.
                activity.dismissDialog(1000);
                activity.finish();
            } else {
                passwordEdit.setText("");
                MailToast.makeText(R.string.verification_fails, Toast.LENGTH_SHORT).show();
                Debug.d("d","失败了");
            }

        }
    }
    /** 窗体对象 */
    final SetPasswordActivity activity;
}
