/*
 * Service that handles unsubscribe requests. On each start it logs the PendingIntent found under
 * the "packagename" extra, if there is one. It then builds the caller's ThridAppInfo from the
 * intent through GlobalTools.getThridAppInfo and sends it with UnSubscribeMessage.
 */
package com.c35.ptc.as.activity;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.c35.ptc.as.net.UnSubscribeMessage;
import com.c35.ptc.as.util.GlobalTools;

public class UnRegisterIPPush extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("35AS",">>>>UnRegister onCreate ");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		if(intent!=null){
			// A missing extras bundle yields null here instead of throwing.
			PendingIntent pendingIntent = intent.getExtras() == null ? null : (PendingIntent)intent.getExtras().get("packagename");
			Log.v("35AS",">>>注销应用请求-  UnRegister --onStart -pendingIntent:"+pendingIntent+" ?>>>startId:"+startId);
			Log.v("35AS","pendingIntent == null:"+(pendingIntent == null));
			if(pendingIntent != null ){
				pendingIntent.getTargetPackage();
			}
		}
		// This step runs whether or not intent is null; the check above guards only the logging.
		UnSubscribeMessage unSubscribeMessage = new UnSubscribeMessage(UnRegisterIPPush.this);
		unSubscribeMessage.sendUnSubscribeRequest(GlobalTools.getThridAppInfo(intent));
	}

}
