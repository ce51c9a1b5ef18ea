/*
 * Negative button of the language-change confirmation built by LanguageCancelListener; it only
 * dismisses that dialog and applies nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 描述:语言选择对话框取消触发函数
 */
final class LanguageCancelDismissListener implements OnClickListener {
    /**
     * 函数说明：构造函数
     * languageCancelListener 语言选择监听器
     */
    LanguageCancelDismissListener(LanguageCancelListener languageCancelListener) {
        // The language listener is kept but not read here.
        this.languageCancelListener = languageCancelListener;
    }

    /**
     * 函数说明：点击取消时关闭对话框
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }

    /** 语言选择监听器 */
    final LanguageCancelListener languageCancelListener;
}
