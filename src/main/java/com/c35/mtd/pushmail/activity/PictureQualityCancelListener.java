/*
 * When the picture-quality dialog is cancelled, writes its selected position to the data-control
 * screen, as text from picQuiltyShowArray and as an Integer tag on selectPictureQuilty.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.c35.mtd.pushmail.view.MailListDialog;

/**
 * 描述：图片显示质量监听器
 */
final class PictureQualityCancelListener implements OnCancelListener {

    PictureQualityCancelListener(SettingDataControl dataControl,
                                        MailListDialog qulityDialog) {
        this.dataControl = dataControl;
        this.qualityDialog = qulityDialog;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        // The position is used as an array index without checks, so it must lie within
        // picQuiltyShowArray; position 0 shows the first label.
        this.dataControl.selectPictureQuilty
                .setText(this.dataControl.picQuiltyShowArray[this.qualityDialog
                        .getSelectPosition()]);
        this.dataControl.selectPictureQuilty.setTag(Integer
                .valueOf(this.qualityDialog.getSelectPosition()));
    }

    /** 窗体对象 */
    final SettingDataControl dataControl;
    private final MailListDialog qualityDialog;
}
