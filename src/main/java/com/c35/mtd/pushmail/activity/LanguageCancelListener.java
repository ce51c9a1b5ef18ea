package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.view.MailListDialog;

/**
 * 语言选择监听器
 */
final class LanguageCancelListener implements OnCancelListener {
    LanguageCancelListener(SettingDisply settingDisply,
                                  MailListDialog languageDialog) {
        this.settingDisplay = settingDisply;
        this.languageDialog = languageDialog;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        // The tag holds an Integer index, or null when the stored language matches no key. Choosing
        // the same language does nothing; a different one, or any pick when there is no tag, shows a
        // confirmation dialog, and the tag is not updated here.
        Integer current = (Integer) this.settingDisplay.selectLanguage.getTag();
        if (current == null ? this.languageDialog.isConfirm
                : current.intValue() != this.languageDialog.getSelectPosition()) {

            new MailDialog.Builder(this.settingDisplay)
                    .setTitle(R.string.select_language)
                    .setNegativeButton(R.string.dismiss,
                            new LanguageCancelDismissListener(this))
                    .setPositiveButton(R.string.continueTasks,
                            new LanguageConfirmListener(this, languageDialog))
                    .setMessage(R.string.reboot_system)
                    .create().show(); // 弹出消息对话框
        }
    }

    /** 窗体对象 */
    final SettingDisply settingDisplay;
    private final MailListDialog languageDialog;

}
