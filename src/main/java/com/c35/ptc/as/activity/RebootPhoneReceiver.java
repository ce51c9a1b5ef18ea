/*
 * Handles a broadcast by storing the result of GlobalTools.is35Device in GlobalTools.is35Devices.
 * When that result is true, it starts SupporterService with the broadcast's action passed as the
 * "action" extra.
 */
package com.c35.ptc.as.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;

/**
 * 手机重启监听类
 */
public class RebootPhoneReceiver extends BroadcastReceiver {
	
	/** 
	手机重启监听类处理类
 	*/
	public void onReceive(Context context, Intent intent) {

		Log.v("tag","---->>>>>>>>>>intent,>>>>>>>>");
		Log.v("tag","<<<<<<<<<<<<<<<<<"+intent.getAction());
		Log.v("35AS", "intent action is: " + intent.getAction());
		//判断是否为35设备
		GlobalTools.is35Devices = GlobalTools.is35Device(context);
		if (GlobalTools.is35Devices) {
			Intent thrid = new Intent(context, SupporterService.class);
			thrid.putExtra("action", intent.getAction());
			context.startService(thrid);
		}
	}
}
