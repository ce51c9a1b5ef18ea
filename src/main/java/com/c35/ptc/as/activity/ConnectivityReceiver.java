/*
 * Reacts to connectivity-change broadcasts and, when a Wi-Fi connection comes up, asks GlobalTools
 * to restart listening for server messages. The shared static flag GlobalTools.wifiConnectSign
 * makes this happen once per Wi-Fi connection. It is cleared when the active network is not Wi-Fi,
 * when there is no network, or when an error occurs. It is set when a connected Wi-Fi network is
 * first seen. A restart also needs a stored session id other than "0" and at least one third-party
 * app record in the database.
 */
package com.c35.ptc.as.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;

import java.util.List;

/**
 * wifi网络连接状态监听类
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	SharedPreferences sharedPreferences;

	/** 
	wifi网络连接状态监听类处理类
 	*/
	public void onReceive(Context context, Intent intent) {
		try { 
			//网络状态监听类
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			if (info != null) {
				// Any non-Wi-Fi active network re-arms the flag, so the next Wi-Fi connection
				// triggers the restart again.
				if (!"WIFI".equals(info.getTypeName())) {
					GlobalTools.wifiConnectSign = false;
				}
				//WIFI连接成功
				if (!GlobalTools.wifiConnectSign&& info.getState().toString().equals("CONNECTED")) {
					if (info.getTypeName().equals("WIFI")) {
						sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences",Context.MODE_PRIVATE);
						GlobalTools.wifiConnectSign = true;
						sharedPreferences = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
						String sessionId = sharedPreferences.getString("sessionId", "0");
						
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901253, sessionId);
						// "0" is the default returned when no session id has been stored, so there
						// is no session to resume.
						if (!sessionId.equals("0")) {
							DBOperateImpl dbOperate = new DBOperateImpl(context);
							List<ThridAppInfo> packNames = dbOperate.getAllThridAppInfos();
							int size = packNames.size();
							if (size > 0) {
								Log.d("35AS", "WIFI ----message listener thread run..");
								GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 901254, "reListenerMessageToServer");
								GlobalTools.reListenerMessageToServer(context);
							}
						}
					}
				}
			} else {
				// Network unavailable
				Log.d("35AS", "wifi-Network unavailable");
				// With no active network both shared flags are cleared, so the next connection
				// starts from scratch.
				GlobalTools.wifiConnectSign = false;
				GlobalTools.isStartListenerMessage = false;
			}
		} catch (Exception e) {
			
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901256, "Exception");
			GlobalTools.wifiConnectSign = false;
			GlobalTools.isStartListenerMessage = false;
		}
	}
}
