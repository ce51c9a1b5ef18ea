/*
 * Switch handler that makes the signature edit row usable only while the signature switch is on.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * 描述：签名
 */
final class SignatureToggleListener implements OnCheckedChangeListener {

    SignatureToggleListener(SettingDisply settingDisply) {
        this.settingDisplay = settingDisply;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean ischecked) {
        // The checked state is passed straight through, so on enables the row and off disables it.
        this.settingDisplay.editSignatureLayout.setEnabled(ischecked);
    }

    /** 窗体对象 */
    final SettingDisply settingDisplay;

}
