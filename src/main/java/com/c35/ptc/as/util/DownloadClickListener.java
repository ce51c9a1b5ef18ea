/*
 * Click handler that starts the APK download: it hands the activity's attachment to the shared
 * transfer store, starts the download service, closes the prompt, and on a forced update exits the
 * whole app.
 */
package com.c35.ptc.as.util;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class DownloadClickListener implements View.OnClickListener {
	final C35OpenUpDataVersionActivity activity;

	DownloadClickListener(final C35OpenUpDataVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// 开始下载apk
		C35OpenDataTransfer dataTransfer = C35OpenDataTransfer.getInstance();
		// Stored before startService so the value is already in place when the service starts.
		dataTransfer.put("attachment", activity.mAttachment);
		Intent downService = new Intent(activity.context,
				C35OpenDownloadService.class);
		activity.context.startService(downService);
		Log.v("tag", "------->>>>>>>mAttachment>>>>>>>setUpdateNotificationg>>>>>");

		activity.finish();

		if (activity.isForceUpdate) {
			ActivityStackManager.getInstance().exitApp();
		}

	}
}
