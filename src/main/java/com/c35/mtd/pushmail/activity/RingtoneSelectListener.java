/*
 * The confirm button of the ringtone dialog reads the selection before cancelling the dialog. It
 * shows the matching entry of ringtoneShowArray in selectRing and keeps the index. The index must
 * be valid for that array.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.view.MailListSingleChoiceDialog;

final class RingtoneSelectListener implements View.OnClickListener {
    final SettingNotify settings;
    private final MailListSingleChoiceDialog dialog;

    RingtoneSelectListener(SettingNotify settings, MailListSingleChoiceDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 将选中的提示音显示
        settings.selectRing.setText(settings.ringtoneShowArray[dialog.getSelectPosition()]);
        // 添加tag标识 方便判断之前点击那一项
        settings.selectRing.setTag(dialog.getSelectPosition());
        dialog.cancel();
    }
}
