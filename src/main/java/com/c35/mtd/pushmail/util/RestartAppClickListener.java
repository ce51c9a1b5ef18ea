/*
 * Dialog button handler that dismisses the dialog and then leaves the app. On API level 8 and
 * above it starts the home screen and ends the process with System.exit. Below that, it asks
 * ActivityManager to restart the app's package.
 */
package com.c35.mtd.pushmail.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.c35.mtd.pushmail.EmailApplication;

final class RestartAppClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	RestartAppClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 回到桌面并退出进程；旧版本系统则重启应用包
		if (Build.VERSION.SDK_INT >= 8) {
			dialog.dismiss();
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startMain);

			// The process ends only after startActivity has been called, so the home request is
			// sent before exit.
			System.exit(0);
		} else if (Build.VERSION.SDK_INT < 8) {
			dialog.dismiss();
			EmailApplication application = EmailApplication.getInstance();
			ActivityManager localActivityManager = (ActivityManager) application
			.getSystemService("activity");
			localActivityManager
			.restartPackage("com.c35.mtd.pushmail");
		}
	}
}
