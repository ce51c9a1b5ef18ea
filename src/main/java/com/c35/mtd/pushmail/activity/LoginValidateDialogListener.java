/*
 * Confirms the validation dialog in order: it cancels the dialog, switches the storage directory,
 * then builds an AccountUtil from LoginActivity's static email, password, account and fromOther
 * values, stores it on the activity and asks it to validate.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.StoreDirectory;

/**
 * 帐号验证对话框监听器。
 */
final class LoginValidateDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginValidateDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        try {
            arg0.cancel();

            StoreDirectory.changeSdCard2Other(activity);

            activity.mAccountUtil = new AccountUtil(activity, LoginActivity.email, LoginActivity.password, LoginActivity.mAccount, LoginActivity.fromOther, "LoginActivity", true);
            activity.mAccountUtil.doValidate();

        } catch (RuntimeException e) {
            // Only runtime exceptions are caught, and they are just logged.
            Debug.e("LoginActivity", "failfast_AA", e);
        }
    }
}
