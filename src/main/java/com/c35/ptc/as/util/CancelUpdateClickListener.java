/*
 * Click handler that stamps the current time as the moment the update prompt was dismissed, then
 * closes the update activity.
 */
package com.c35.ptc.as.util;

import android.content.SharedPreferences;
import android.view.View;

final class CancelUpdateClickListener implements View.OnClickListener {

	final C35OpenUpDataVersionActivity activity;

	CancelUpdateClickListener(final C35OpenUpDataVersionActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		SharedPreferences settings = activity.context.getSharedPreferences(
                "push_mail_pref_file", 0);
		SharedPreferences.Editor editor = settings.edit();
		// 将是否有更新提示的标记默认为现在
		editor.putLong("showupdatetimecancel",
                System.currentTimeMillis());
		// commit writes synchronously, so the stamp is on disk before finish runs.
		editor.commit();
		activity.finish();

	}
}
