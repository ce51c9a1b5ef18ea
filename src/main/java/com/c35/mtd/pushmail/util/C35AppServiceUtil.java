/*
 * Connects the mail app to the push service. registerIPPush and unregisterIPPush start services in
 * the app's own package and pass the subscriber data as intent extras. getReasonByCode turns a
 * result code into "code text" for log lines. writeSubscribeInformationToSdcard appends
 * timestamped lines to an HTML log on external storage.
 */
package com.c35.mtd.pushmail.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 邮件应用与35AS推送服务之间的桥：订阅、取消订阅推送，记录订阅日志
 * 
 */
public class C35AppServiceUtil {

	private static final String TAG = "C35AppServiceUtil";

	/** 日志文件超过该大小时重新开始 */
	private static final long MAX_LOG_SIZE = 2 * 1024 * 1024;

	private static final String HTML_HEAD = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>\n";

	/**
	 * 向35AS订阅邮件推送（msgType 0）
	 */
	public static void registerIPPush(String email, String password) {
		Context context = AsApplication.getInstance();
		Intent intent = new Intent();
		// The service class is named by string inside the caller's own package, so the intent
		// stays within the app.
		intent.setClassName(context.getPackageName(), "com.c35.ptc.as.activity.RegisterIPPush");
		// 只用来让服务取得调用者的包名
		intent.putExtra(GlobalTools.PACKAGENAME, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra(GlobalTools.SUBSCRIBER, email);
		intent.putExtra(GlobalTools.SUBSCRIBER_PASSWORD, password);
		// The message type goes as a string, not an int.
		intent.putExtra(GlobalTools.MSG_TYPE, String.valueOf(GlobalTools.MAIL_MSGTYPE_CODE));
		context.startService(intent);
	}

	/**
	 * 取消邮件推送订阅
	 */
	public static void unregisterIPPush(String email) {
		Context context = AsApplication.getInstance();
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.c35.ptc.as.activity.UnRegisterIPPush");
		// The same empty broadcast PendingIntent as in registerIPPush; it only identifies the
		// calling package.
		intent.putExtra(GlobalTools.PACKAGENAME, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra(GlobalTools.SUBSCRIBER, email);
		context.startService(intent);
	}

	/**
	 * 订阅结果码（result_state）的说明
	 */
	public static String getReasonByCode(int resultState) {
		String reason;
		switch (resultState) {
		case GlobalTools.SUCCESS_CODE:
			reason = "成功";
			break;
		case 310:
			reason = "试用账号";
			break;
		case 311:
			reason = "试用已到期";
			break;
		case GlobalTools.CODE_35DEVICE:
			reason = "35设备";
			break;
		case GlobalTools.CODE_NOT35DEVICE:
			reason = "非35设备";
			break;
		case GlobalTools.CODE_NONETWORK:
			reason = "无网络";
			break;
		case GlobalTools.CODE_NOTSUBSCRIBED:
			reason = "未订阅";
			break;
		case GlobalTools.CODE_NOPACKAGENAME:
			reason = "无包名";
			break;
		case GlobalTools.CODE_NOSUBSCRIBER:
			reason = "订阅账号或密码为空";
			break;
		case GlobalTools.CODE_NOUNSUBSCRIBER:
			reason = "取消订阅账号为空";
			break;
		case GlobalTools.CODE_NOMSGTYPE:
			reason = "消息类型错误";
			break;
		case GlobalTools.CODE_SERVER_ERROR:
			reason = "服务器错误";
			break;
		case GlobalTools.CODE_INTENT_NULL:
			reason = "请求为空";
			break;
		case 90001:
			reason = "注册失败";
			break;
		default:
			reason = "服务器返回错误";
			break;
		}
		// The code is kept in front of the text: 310 gives "310 试用账号". A code with no case gets
		// the default text.
		return resultState + " " + reason;
	}

	/**
	 * 在sdcard的订阅日志（html）末尾追加一行
	 */
	public static synchronized void writeSubscribeInformationToSdcard(String information) {
		// Without mounted external storage the line is dropped silently.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File file = new File(GlobalConstants.EGG_SHELL_PATH);
		Writer writer = null;
		try {
			file.getParentFile().mkdirs();
			// Lines are appended only while the log exists and is under MAX_LOG_SIZE. A 3 MB log
			// gives append false, so FileOutputStream truncates it and the log starts over.
			boolean append = file.exists() && file.length() < MAX_LOG_SIZE;
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			// A new or truncated file needs the HTML head before its first line.
			if (!append) {
				writer.write(HTML_HEAD);
			}
			writer.write(GlobalTools.foramtTime() + information + "<br/>\n");
		} catch (IOException e) {
			// Failures are only logged and never reach the caller. The method is synchronized, so
			// concurrent calls cannot interleave lines or race on the size check.
			Debug.e(TAG, "writeSubscribeInformationToSdcard error", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Debug.e(TAG, "writeSubscribeInformationToSdcard close error", e);
				}
			}
		}
	}
}
