/*
 * On confirm, the language label and its tag are set from the dialog's selected index. The app's
 * activities are then closed through ActivityStackManager.exitApp, and MainActivity starts with
 * the chosen value in the "language" extra, so the app reopens in that language. The same index
 * picks from languageShowArray for display and from languageValueArray for the extra, so both
 * arrays must list languages in the same order.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.view.MailListDialog;

final class LanguageConfirmListener implements DialogInterface.OnClickListener {
    final LanguageCancelListener outer;
    private final MailListDialog dialog;

    LanguageConfirmListener(LanguageCancelListener outer, MailListDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        outer.settingDisplay.selectLanguage.setText(outer.settingDisplay.languageShowArray[dialog.getSelectPosition()]);
        outer.settingDisplay.selectLanguage.setTag(dialog.getSelectPosition());
        //刷新应用语言
        ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
        activityStackManager.exitApp();
        Intent intent = new Intent();
        intent.setClassName("com.c35.mtd.pushmail", "com.c35.mtd.pushmail.main.MainActivity");
        intent.putExtra("language",
                outer.settingDisplay.languageValueArray[dialog.getSelectPosition()]);
        outer.settingDisplay.startActivity(intent);
    }
}
