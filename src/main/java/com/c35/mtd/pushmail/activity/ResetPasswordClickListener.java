/*
 * Restarts pattern setup in SetPasswordActivity by restoring the white setup prompt, setting step
 * back to 1 and hiding the reinstall link.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.R;

final class ResetPasswordClickListener implements View.OnClickListener {

	final SetPasswordActivity activity;

    ResetPasswordClickListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.text_notice.setText(R.string.password_setup_tips);
		activity.text_notice.setTextColor(activity.getResources().getColor(R.color.white));
		activity.step = 1;// 定义第一次绘制
		activity.text_reinstall.setVisibility(View.GONE);
	}
}
