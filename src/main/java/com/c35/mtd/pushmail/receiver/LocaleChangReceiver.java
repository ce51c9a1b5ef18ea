/*
 * Exits the app through ActivityStackManager for any broadcast this receiver gets, without
 * checking the action.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;

/**
 * <pre>
 * 功能说明：语系改变
 * </pre>
 * 
 */
public class LocaleChangReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityStackManager.getInstance().exitApp();
	}

}
