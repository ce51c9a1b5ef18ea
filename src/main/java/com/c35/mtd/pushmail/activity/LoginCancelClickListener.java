/*
 * Dialog button handler on the login screen. It logs the process id, cancels the dialog, forces
 * the home widget to update, and then asks ActivityManager to restart the app's own package.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.widget.PushMailWidget;

final class LoginCancelClickListener implements DialogInterface.OnClickListener
{
	final LoginActivity activity;

	LoginCancelClickListener(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Debug.d("LoginActivity", "mLsnCancel:pid:" + android.os.Process.myPid());
		// The dialog is cancelled and the widget refreshed before the restart request, which is
		// the last step.
		dialog.cancel();
		PushMailWidget.forceUpdate();
		((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(activity.getPackageName());
	}
}
