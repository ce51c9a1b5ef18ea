/*
 * Short-lived service that, each time it is started, calls GlobalTools.reListenerMessageToServer.
 * It then schedules the alarm timer with the listenTimeout value stored in
 * client_respond_sharedPreferences, or 300000 when none is stored, and finally stops itself by its
 * startId. If scheduling throws, it clears GlobalTools.isStartListenerMessage and broadcasts the
 * stack trace as an exception message.
 */
package com.c35.ptc.as.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;

import java.io.PrintWriter;
import java.io.StringWriter;

/***
 * 以service的形式重新监听服务器消息，并启动alarm定时器
 */
public class RepetListener extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("tag", ">>?>>>>>>onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.v("tag", ">>>>>>>>RepetListener Service listener onCreate ");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 
	循环监听
 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.v("35AS", ">>RepetListener Service listener onStart ");

		GlobalTools.reListenerMessageToServer(this);
	

		Log.v("35AS", "Timer启动 start relestener ...............");
		SharedPreferences sharedPreferences = getSharedPreferences("client_respond_sharedPreferences",MODE_PRIVATE);
		// The reported value and the scheduled value use the same key and default, so they always
		// match.
		try {
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",909107, "RepetListener 重新链接时间："+ sharedPreferences.getInt("listenTimeout", 300000));
			//启动alarm time
			GlobalTools.startAlarmTimer(this, sharedPreferences.getInt("listenTimeout", 300000));
		} catch (Exception e) {

			GlobalTools.isStartListenerMessage = false;
			Log.e("35AS", "启动timer Exception :" + e.getMessage());
			// The stack trace is turned into text so it can be sent as a broadcast payload.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			new PrintWriter(sw, true);
			String strs = sw.toString();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",909108, strs);
		}

		// 停止该service
		stopSelf(startId);
	}


}
