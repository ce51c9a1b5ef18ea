/*
 * Switch handler that lets the display settings screen follow the sensor orientation when on and
 * holds it in portrait when off.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class OrientationToggleListener implements OnCheckedChangeListener {

	OrientationToggleListener(SettingDisply settingDisply) {
		this.settingDisplay = settingDisply;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean ischecked) {
		if (ischecked) {
			// 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR; the 1 below is
			// SCREEN_ORIENTATION_PORTRAIT.
			this.settingDisplay.setRequestedOrientation(4);
		} else {
			this.settingDisplay.setRequestedOrientation(1);
		}
	}

	/** 窗体对象 */
	final SettingDisply settingDisplay;

}
