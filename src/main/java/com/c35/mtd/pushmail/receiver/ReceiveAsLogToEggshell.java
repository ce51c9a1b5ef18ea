/*
 * Appends exceptions reported by the push service to the subscription log, wrapped in red font
 * markup. A broadcast is logged only when its action is ACTION_AS_EXCEPTION and its package_name
 * extra equals this app's package, so reports for other packages on the same action are ignored.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.util.C35AppServiceUtil;

public class ReceiveAsLogToEggshell extends BroadcastReceiver {
	public static final String EXCEPTION_CODE = "exception_code";
	public static final String EXCEPTION_MESSAGE = "exception_message";
	public static final String ACTION_AS_EXCEPTION = "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION";

	/**
	 * Receives the as log's register/unregister exception to egg shell.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// 包名可能为空
		String currentPackageName = context.getPackageName();
		// Calling equals on a null package name would throw, so the method returns early.
		if (currentPackageName == null) {
			return;
		}

		// A missing code reads as -1, and a missing message is concatenated as the text "null".
		if (ACTION_AS_EXCEPTION.equals(intent.getAction())
				&& currentPackageName.equals(intent.getStringExtra("package_name"))) {
			C35AppServiceUtil.writeSubscribeInformationToSdcard(" , <font color='red'>"
					+ intent.getIntExtra(EXCEPTION_CODE, -1) + " " + intent.getStringExtra(EXCEPTION_MESSAGE) + "</font> ");
		}

	}
}
