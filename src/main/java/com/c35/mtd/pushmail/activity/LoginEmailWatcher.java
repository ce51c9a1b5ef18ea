/*
 * After each edit of the email field, shows the clear icon only when the field has text, and
 * stores the trimmed length of the address in the static LoginActivity.addresscharts.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 邮箱输入框监听器，负责清除按钮可见性的维护
 * 
 */
final class LoginEmailWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginEmailWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(activity.mEmailAddressEdit.getText())) {
            activity.imgEmptyEmail.setVisibility(View.GONE);
        } else {
            activity.imgEmptyEmail.setVisibility(View.VISIBLE);
        }

        LoginActivity.addresscharts = activity.mEmailAddressEdit.getText().toString().trim().length();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
