/*
 * Service that keeps a ConnectivityReceiver and a PhoneStateChangeListener registered. onCreate
 * gets the system managers and constructs SettingsUtil. Each onStart registers the listeners only
 * if the shared GlobalTools.registerSign is false, so a start does nothing while another
 * component, such as RegisterIPPush, holds them registered. The field registered records whether
 * this instance did the registering. onDestroy therefore unregisters only what this instance added
 * before clearing registerSign.
 */
package com.c35.ptc.as.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SettingsUtil;

public class SupporterService extends Service {
	private ConnectivityManager connManager;
	private TelephonyManager telephonyManager;
	/**
	 * Built when the instance is constructed, before onCreate; the listener's constructor only
	 * stores this service and resets its shared startTime.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
	private PhoneStateListener phoneStateListener = new PhoneStateChangeListener(
			this);
	private IntentFilter checkNewVersionFilter;
	/** Whether this instance registered the receivers, which it then unregisters at destroy. */
	private boolean registered;

	private void registerConnectivityReceiver() {
		GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901013, "registerConnectivityReceiver");
		// Needs telephonyManager from onCreate; this is met because onStart always follows
		// onCreate.
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(connectivityReceiver, filter);
		registered = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		new SettingsUtil(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",901019, "SupporterService onDestroy");
		if (registered) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			this.unregisterReceiver(connectivityReceiver);
			GlobalTools.registerSign = false;
		}
		// The service starts itself again every time it is destroyed, and registers the receivers
		// again.
		Intent i = new Intent(this, SupporterService.class);
		this.startService(i);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (!GlobalTools.registerSign) {
			registerConnectivityReceiver();
			GlobalTools.registerSign = true;
		}
	}
}
