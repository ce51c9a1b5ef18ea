/*
 * Once the device has booted, asks PushMailService to set its schedule up again; any other
 * broadcast reaching this receiver is ignored.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.service.PushMailService;

/**
 * <pre>
 * 功能说明：开机后重新安排收信服务（有帐户时由 EmailApplication.setServicesEnabled 启用）
 * </pre>
 * 
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			PushMailService.actionReschedule();
		}
	}

}
