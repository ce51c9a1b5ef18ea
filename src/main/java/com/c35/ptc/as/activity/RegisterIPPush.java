/*
 * Service that handles subscription requests from third-party apps. onCreate checks
 * GlobalTools.is35Device once. Only on such a device does it create and register a
 * ConnectivityReceiver and a PhoneStateChangeListener and set GlobalTools.registerSign; onDestroy
 * undoes this under the same flag. onCreate calls HttpUtil.getPushServerUrl on every device. For
 * each start command it reads the caller's ThridAppInfo from the intent. It then calls
 * GlobalTools.kill35As on other devices, or on such a device makes sure a 35AS folder exists on
 * mounted external storage and sends a subscribe request through SubscribeMessage.
 */
package com.c35.ptc.as.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.net.HttpUtil;
import com.c35.ptc.as.net.SubscribeMessage;
import com.c35.ptc.as.util.GlobalTools;

import java.io.File;

public class RegisterIPPush extends Service {
	private BroadcastReceiver connectivityReceiver;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;

	// Thrid-party APK infomation;
	ThridAppInfo thridAppInfo;
	private boolean is35Device = false;
	
	private void registerConnectivityReceiver() {
		// telephonyManager and phoneStateListener must already be assigned, as onCreate does just
		// before calling this.
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectivityReceiver, filter);
	}
	
	private void unregisterConnectivityReceiver() {
		Log.v("35AS","unregisterConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		this.unregisterReceiver(connectivityReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.v("35AS",">>Register onCreate ");
		super.onCreate();

		is35Device = GlobalTools.is35Device(this);
		if (is35Device) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			connectivityReceiver = new ConnectivityReceiver();
			phoneStateListener = new PhoneStateChangeListener(this);
			registerConnectivityReceiver();
			GlobalTools.registerSign = true;
		}
		HttpUtil.getPushServerUrl(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",950501, "registerIPPush  onDestroy");
		Log.v("35AS",">>>>registerIPPush  onDestroy ");
		
		// 仅在onCreate中注册过时注销
		if (is35Device) {
			// Unregistering a receiver that was never registered would throw, hence the same guard
			// as in onCreate.
			this.unregisterConnectivityReceiver();
		}
		GlobalTools.registerSign = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("35AS",">>>>registerIPPush  onStart ");
		thridAppInfo = GlobalTools.getThridAppInfo(intent);
		if(!is35Device){
			GlobalTools.kill35As();
		}else{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sd = Environment.getExternalStorageDirectory();
				String path = sd.toString() + File.separator + "35AS";
				File file = new File(path);
				// mkdir does nothing if the folder already exists, and its result is not checked.
				file.mkdir();
			}
			SubscribeMessage subscribeMessage = new SubscribeMessage(RegisterIPPush.this);
			subscribeMessage.sendSubscriberRequest(thridAppInfo);
		}
		// With START_NOT_STICKY, the system does not recreate a killed service until another start
		// request arrives.
		return START_NOT_STICKY;
	}
}
