/*
 * Downloads one attachment off the main thread and then acts on the outcome. doInBackground makes
 * sure the local APK file exists, stores it on the attachment, and has the owning service stream
 * the download URL into it, recording the boolean result. onPostExecute runs on the main thread.
 * On success it clears the progress notification and opens the file with a package-install view
 * intent. On failure it turns the same notification into a failure message and deletes the local
 * file through the service. Only the first element of the varargs is used.
 */
package com.c35.ptc.as.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.c35.mtd.pushmail.R;

import java.io.File;

public class C35OpenDownloadService$FileDownloadAsyncTask extends AsyncTask<C35OpenAttachment, Integer, C35OpenAttachment> {
	
	/**
	 * Owning service, which supplies the context, system services, the download routine and the
	 * file cleanup.
	 */
	C35OpenDownloadService service;

	public C35OpenDownloadService$FileDownloadAsyncTask(C35OpenDownloadService service) {
		super();
		this.service = service;
	}

	@Override
	protected C35OpenAttachment doInBackground(C35OpenAttachment... param) {
		 
		try {
			// The path comes from C35OpenGlobalForApp, the same path the service later deletes on
			// failure.
			File file = new File(C35OpenGlobalForApp.getLocalApkPath(service.context));
			if(!file.exists()){
				file.createNewFile();
			}
			param[0].setDownloadFile(file);
			// Any exception from the download is printed by the catch below, and setResult is then
			// skipped.
			boolean result = service.downloadUpdateFile(param[0].getDownloadUrl(), file, param[0]);
			param[0].setResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The attachment is returned even after an exception, so onPostExecute receives it in
		// every case.
		return param[0];
	} 
	
	@Override
	protected void onPostExecute(C35OpenAttachment result) {
		NotificationManager updateNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		super.onPostExecute(result);
		// 下载完之后弹出下载Dialog，询问是否现在安装
		try {
			// Installing needs both the success flag and a file reference; anything else takes the
			// failure branch.
			if(result.isResult() && result.getDownloadFile() != null){
				updateNotificationManager.cancel(result.getNotificationId());
				Log.v("tag", "openIntent>>>>>>>>>>>>>>>>" + result.getDownloadFile());
				Uri uri = Uri.fromFile(result.getDownloadFile());
				Intent openIntent = new Intent(Intent.ACTION_VIEW); 
				openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openIntent.setDataAndType(uri, "application/vnd.android.package-archive"); 
		        service.startActivity(openIntent);
	        }else{
	        	//下载失败
	        	result.getUpdateNotification().defaults = Notification.DEFAULT_SOUND;
	        	// Auto-cancel lets the user dismiss the failure notice by tapping it.
	        	result.getUpdateNotification().flags = Notification.FLAG_AUTO_CANCEL;
	        	result.getUpdateNotification().contentView.setTextViewText(R.id.download_notify_view_info, service.getText(R.string.down_newsoft_failed));  
			    updateNotificationManager.notify(result.getNotificationId(), result.getUpdateNotification());
			    // Deletes the possibly partial APK at the local path.
			    service.getLocalApkFile(service.context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}			

}
