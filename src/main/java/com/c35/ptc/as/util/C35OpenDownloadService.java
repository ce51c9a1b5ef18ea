/*
 * A started service that downloads an update APK and reports progress in a custom status-bar
 * notification. onStart takes the attachment handed over under the "attachment" key and builds a
 * notification with a random id. It posts that notification and runs a FileDownloadAsyncTask bound
 * to this service. The task calls downloadUpdateFile on a background thread, which streams the URL
 * into the local file and refreshes the same notification about every 10%. The notification is
 * stored on the attachment, so the task can rewrite it when the download fails. Binding is not
 * supported, because onBind returns null.
 */
package com.c35.ptc.as.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.c35.mtd.pushmail.R;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class C35OpenDownloadService extends Service{
	
	C35OpenAttachment mAttachment;
	/**
	 * Each onStart overwrites this, so every attachment keeps its own reference to the
	 * notification it was given.
	 */
	private Notification updateNotification;
	/**
	 * The service itself used as a Context; the task reads it as service.context.
	 */
	Context context = this;	
	List<String> downloadFileNameList = new ArrayList<String>();
	NotificationManager updateNotificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		C35OpenAttachment updateData = (C35OpenAttachment) C35OpenDataTransfer.getInstance().pop("attachment");
		// When nothing was handed over, onStart does nothing.
		if(updateData != null ){
			File file = new File(C35OpenGlobalForApp.getLocalApkPath(this.context));
			updateData.setDownloadFile(file);
			// The name and version are joined with no separator; for example, "Mail" and "2.1"
			// give "Mail2.1".
			String showName = updateData.getDisplayName() + updateData.getSoftVer();
			// nextInt(1000) gives an id from 0 to 999.
			updateData.setNotificationId(new Random().nextInt(1000));
			NotificationManager updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// 开启一个新的下载任务时,更新状态
			updateNotification = new Notification(R.drawable.download_icon, updateData.getDisplayName(), System.currentTimeMillis());
			// 设置下载过程中的，状态栏的通知图标
			updateNotification.contentView = new RemoteViews(this.getPackageName(), R.layout.download_notify_view); 
			updateNotification.contentView.setImageViewResource(R.id.download_notify_view_icon, R.drawable.download_icon); 
		    updateNotification.contentView.setTextViewText(R.id.download_notify_view_name, showName);
		    updateNotification.contentView.setTextViewText(R.id.download_notify_view_info, getText(R.string.down_newsoft_begin));      
			updateNotification.contentView.setTextViewText(R.id.download_notify_view_rate, "0%"); 
			// 点击之后不会回到当前应用中
			Intent nullIntent = new Intent();
			PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			updateNotification.contentIntent = pendingIntent;
			
			updateData.setUpdateNotification(updateNotification);
			
			updateNotificationManager.notify(updateData.getNotificationId(), updateNotification);
			
			// The task calls back into this service for the download, the notification updates and
			// the cleanup.
			new C35OpenDownloadService$FileDownloadAsyncTask(this).execute(updateData);
		}
	}

	/**
	 * Returns true once the stream ends and false on any exception, including a 404. IOException
	 * is declared because the close calls in finally can still throw.
	 */
	public boolean downloadUpdateFile(String downloadUrl, File saveFile, C35OpenAttachment data) throws IOException {
		int downLoadFileSize;
		//总大小
		int fileSize;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
		int percent =0;
        int percentInterval = 0;
		try {
			URL myURL = new URL(downloadUrl);
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient"); // 表明下载者的身份  
		    conn.setConnectTimeout(10*1000);
		    conn.setReadTimeout(20*1000);
			// The length is -1 when the server does not send it; the percent then stays 0 and the
			// progress bar is indeterminate.
			fileSize = conn.getContentLength();
			if (conn.getResponseCode() == 404)
	            throw new Exception();
			is = conn.getInputStream();
			// Append is false, so an older file at this path is overwritten.
			fos = new FileOutputStream(saveFile, false);
			byte[] buffer = new byte[4096];
			int readNum = 0;
			downLoadFileSize = 0;

			while ((readNum = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readNum);
				downLoadFileSize += readNum;
				// The long cast avoids int overflow; for example, 30,000,000 bytes times 100 is
				// larger than Integer.MAX_VALUE.
				percent = fileSize > 0 ? (int) ((long) downLoadFileSize * 100 / fileSize) : 0;
				
				// The first chunk always notifies and sets the counter to 10. After that, each
				// update needs a percent more than 10 above the counter and raises the counter by
				// only 10. So 21% makes it 20, and a large jump fires again on the following
				// chunks until the counter catches up.
				if (percentInterval == 0 || percent - 10 > percentInterval) {
					percentInterval += 10;
					percent = fileSize > 0 ? (int) ((long) downLoadFileSize * 100 / fileSize) : 0;
					NotificationManager updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					data.getUpdateNotification().contentView.setImageViewResource(R.id.download_notify_view_icon, R.drawable.download_icon);  
				    // The maximum is 0 and the bar is indeterminate when the size is unknown.
				    data.getUpdateNotification().contentView.setProgressBar(R.id.download_notify_view_progressbar, fileSize > 0 ? fileSize : 0, downLoadFileSize, fileSize <= 0);  
				    data.getUpdateNotification().contentView.setTextViewText(R.id.download_notify_view_rate, percent + "%");  
					updateNotificationManager.notify(data.getNotificationId(), data.getUpdateNotification());
				}

			}
		} catch (Exception e) {
			return false;
		} finally {
			// Cleanup also runs after the catch returns false.
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return true;
	}
	
   /**
    * A fixed file, 35App.apk, at the external storage root, separate from the C35OpenGlobalForApp
    * path used for the download and the cleanup.
    */
   public static String getDownLoadedApkPath() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/35App.apk";
		return path;
	};
	
	/**
	 * Deletes the file at the local APK path and ignores the result of delete; the log line is
	 * written either way.
	 */
	public void getLocalApkFile(Context context){
		File file = new File(C35OpenGlobalForApp.getLocalApkPath(context));
		file.delete();
		Log.v("tag", "------->>>>file is not null>>>>");
	}
}
