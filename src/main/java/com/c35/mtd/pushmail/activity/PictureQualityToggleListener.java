/*
 * Switch handler that disables the picture-quality row on the data-control screen while the switch
 * is on and enables it while off.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PictureQualityToggleListener implements OnCheckedChangeListener {

    PictureQualityToggleListener(SettingDataControl dataControl) {
        this.dataControl = dataControl;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean ischecked) {
        // Unlike the check-frequency toggle, no change flag is set here.
        if (ischecked) {

            this.dataControl.pictureQuilty.setEnabled(false);
        } else {

            this.dataControl.pictureQuilty.setEnabled(true);
        }

    }

    /** 窗体对象 */
    final SettingDataControl dataControl;

}
