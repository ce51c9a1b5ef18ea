/*
 * Listens for mobile data connection changes and restarts server message listening at most once
 * every 300 seconds. The static startTime is set at construction and reset on each qualifying
 * callback. It is shared by all instances, and each callback measures elapsed milliseconds against
 * it. When the network is EDGE or data is connected, and more than 300000 ms have passed, the
 * callback reads the stored session id and the third-party app records. It calls
 * GlobalTools.reListenerMessageToServer only if the id is not "0" and at least one record exists;
 * otherwise it broadcasts the record count. Any other callback clears
 * GlobalTools.isStartListenerMessage.
 */
package com.c35.ptc.as.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;

import java.util.List;

public class PhoneStateChangeListener extends PhoneStateListener {
	private Context context;
	private static long startTime = 0;
	private static long endTime = 0;
	SharedPreferences sharedPreferences;

	public PhoneStateChangeListener(Context context) {
		this.context = context;
		startTime = System.currentTimeMillis();
	}

	/** 
	获取网络状态
 	* @param state 数据连接状态
 	* @return String网络状态 
	网络状态表
	DATA_DISCONNECTED  = 0;  数据连接关闭
	DATA_CONNECTING = 1;     数据连接开启
	DATA_CONNECTED = 2;      数据连接打开的
	DATA_SUSPENDED = 3;      数据连接挂起
 	*/
	private String getState(int state) {
		// Maps a TelephonyManager data state constant to its name for logging; any unlisted value
		// gives DATA_<UNKNOWN>.
		String desc = "";
		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			desc = "DATA_DISCONNECTED";
			break;
		case TelephonyManager.DATA_CONNECTING:
			desc = "DATA_CONNECTING";
			break;
		case TelephonyManager.DATA_CONNECTED:
			desc = "DATA_CONNECTED";
			break;
		case TelephonyManager.DATA_SUSPENDED:
			desc = "DATA_SUSPENDED";
			break;
		default:
			desc = "DATA_<UNKNOWN>";
		}
		return desc;
	}

	/** 
	 * @param state 数据连接状态
	 * @param networkType 网络类型
	网络状态： 
	NETWORK_TYPE_UNKNOWN = 0;  网络未知
	NETWORK_TYPE_GPRS = 1;     gprs 网络
	NETWORK_TYPE_EDGE = 2;     增强型数据速率
	NETWORK_TYPE_UMTS = 3;  
	NETWORK_TYPE_HSDPA = 8;
	NETWORK_TYPE_HSUPA = 9;
	NETWORK_TYPE_HSPA = 10;
	NETWORK_TYPE_CDMA = 4;
	NETWORK_TYPE_EVDO_0 = 5;
	NETWORK_TYPE_EVDO_A = 6;
	NETWORK_TYPE_1xRTT = 7;
*/
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		endTime = System.currentTimeMillis();
		// Milliseconds since construction or the last qualifying callback: a start of 1,000,000
		// and a current time of 1,400,000 give 400000, which exceeds 300000 and allows a restart.
		int d = (int) (endTime - startTime);

		//网络状态监听类
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		//调试信息
		Log.d("35AS", "Data Connection State = " + getState(state));
		Log.d("35AS", "networkInfo ==null : " + (info == null));

		//若EDGE网络或者数据连接打开的，距上次超过300秒后重新监听
		if ((networkType == TelephonyManager.NETWORK_TYPE_EDGE || state == TelephonyManager.DATA_CONNECTED)&& d > 300000) {

			// The timer is reset before the session and record checks, so a callback within the
			// next 300 seconds is skipped even if this one does not restart anything.
			startTime = System.currentTimeMillis();
			//session ID:
			String sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE).getString("sessionId", "0");
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",910142, "sessionId ==" + sessionId);
			DBOperateImpl dbOperate = new DBOperateImpl(context);
			List<ThridAppInfo> packNames = dbOperate.getAllThridAppInfos();
			int size = packNames.size();
			if (!sessionId.equals("0") && size > 0) {
				Log.d("35AS", "GPRS ----message listener thread run..");
				GlobalTools.reListenerMessageToServer(context);
			} else {
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 910125, "iSize:"+ size);
			}
		} else {
			// Reached for every callback that is not EDGE or connected, and also for connected
			// callbacks that arrive within 300 seconds of the last reset.
			GlobalTools.isStartListenerMessage = false;
		}
	}
}
