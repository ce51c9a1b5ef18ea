/*
 * On each network change it saves a flow-data marker: "wifistart" when the connection is now Wi-Fi
 * and "wifiend" otherwise. When the activity stack is empty it also starts the mail download
 * through PushMailService; otherwise nothing more happens.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.logic.FlowDataUtil;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.util.NetworkUtil;

/**
 * <pre>
 * 功能说明：接收网络变化广播
 * </pre>
 * 
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "NetWorkChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Debug.d(TAG, "NetWorkChangeReceiver网络广播变化了");

		// 保存流量使用情况
		if (NetworkUtil.isWifi()) {
			FlowDataUtil.saveflowdata("wifistart");
		} else {
			FlowDataUtil.saveflowdata("wifiend");
		}

		// Activity栈为空时启动下载服务
		if (ActivityStackManager.getInstance().isActivityStackEmpty()) {
			Debug.v(TAG, "开启下载服务");
			PushMailService.actionDownloadMail();
		}
	}

}
