/*
 * Runs one long-poll listen round against the push server on a background thread and picks the
 * next step from the reply. run() may first wake threads waiting on the GlobalTools class monitor,
 * then holds that monitor for the whole round, including any sleeps, and listens only when the
 * local app table has rows. startListenerMessage schedules the alarm timer at most once while
 * GlobalTools.isTimerStarted stays true, posts the listen request, and then either sleeps and
 * re-listens, sleeps and re-registers, or stops. Every outcome is broadcast to client apps with a
 * numeric code, and stop cases clear GlobalTools.isStartListenerMessage.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * 启动监听线程
 */
public class MessageListenerThread extends Thread {

	/**
	 * startTime is static and is overwritten by every constructor call, so run() measures from the
	 * most recently built thread. endTime is never written in this class; run() only reads it.
	 */
	private static long startTime = 0;
	public static long endTime = 0;
	private Context context;

	public MessageListenerThread(Context context) {
		this.context = context;
		startTime = System.currentTimeMillis();
	}

	/**
	 * 休眠 min 分钟
	 */
	private void sleepAndThenListener(int min) {
		try {
			// The minutes are converted to milliseconds in int arithmetic, so 5 gives 300000 ms.
			// If the sleep is interrupted, the exception is only printed and the caller goes
			// straight on to its follow-up call.
			sleep(min * 60 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	private void startListenerMessage() {
		Log.v("35AS", "startListenerMessage begin  ...");
		
		GlobalTools.brocastMessageToThridAppException(AsApplication
				.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 901010,
				"startListenerMessage");
		
		Log.v("35AS", "MessageListenerThread..... run..........");
		List<NameValuePair> list = null;
		SharedPreferences clientRespondPreferences = context
				.getSharedPreferences("client_respond_sharedPreferences",
						Context.MODE_PRIVATE);
		GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909100, "启动timer");		
		// The flag is set before the timer is started, so a concurrent or later round will not
		// schedule a second alarm. The catch block below clears it again so that a later round can
		// retry.
		if (GlobalTools.isTimerStarted == false) {
     
			try {
				GlobalTools.isTimerStarted = true;
				Log.v("35AS", "获取重新链接时间 :"
						+ clientRespondPreferences.getInt("listenTimeout",
								300000));
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909101, "重新链接时间："
						+ clientRespondPreferences.getInt("listenTimeout",
								300000));
				// The same preference, with a default of 300000 ms when it is absent, also serves
				// below as the HTTP listen timeout.
				GlobalTools.startAlarmTimer(context, clientRespondPreferences
						.getInt("listenTimeout", 300000));
				
			} catch (Exception e) {
				// Clearing both flags on failure lets the next round try to start the timer again.
				GlobalTools.isStartListenerMessage = false;
				GlobalTools.isTimerStarted = false;
				Log.e("35AS", "启动timer Exception :" + e.getMessage());
				
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw, true));
				String msg = sw.toString();
				PrintWriter wrt = new PrintWriter(sw, true);
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909109, msg);
			}

		}
		try {
			// The request blocks for up to listentTimeout ms. Its parameters carry a fresh msgId
			// and the stored sessionId.
			list = ParametersUtil.listenerMessageDate(context);
			String url = clientRespondPreferences.getString(
					"listenerServiceURI",
					GlobalConstants.serverUrl("http://push.35.com/ippush/ListenMessage"));

			int listentTimeout = clientRespondPreferences.getInt("listenTimeout",
					300000);

			String resultString = HttpUtil
					.sendprotoDateToServerAndListenerMessage(context, url, list,
							listentTimeout);

			// A null reply and an empty reply both end the round after a broadcast, without
			// sleeping, re-listening or re-registering.
			if (resultString == null) {
				GlobalTools.brocastMessageToThridAppException(AsApplication
						.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10104,
						"null");

				return;
			}
			if ("".equals(resultString)) {
				GlobalTools
						.brocastMessageToThridAppException(AsApplication
								.getInstance(),
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10902, "sp");
				return;
			}
			Log.v("35appservice-log",
					"listener message from server:" + resultString);
			int errorCode = -1;

			SubscribeResult subscribeResult = HttpUtil.protoToBean(context,
					resultString, 3);

			// If the reply cannot be turned into a SubscribeResult, the round ends after a
			// broadcast, with no retry.
			if (subscribeResult != null) {
				errorCode = subscribeResult.getCode();
				Log.i("35AS", "---------->>>>>>>>>>Listener errorCode>>>>>>>>>>>"
						+ errorCode);
			} else {
				GlobalTools
						.brocastMessageToThridAppException(
								AsApplication.getInstance(),
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10103,
								"push服务器连接失败连接异常，null ");
				return;
			}

			// On 200 the stop flag stays untouched and, after 5 minutes, a new listen is
			// requested. On 400 or 9009, on 0 and on any other code except 901, the flag is
			// cleared and, after 1 minute, the client re-registers. On 901 the flag is cleared and
			// only a broadcast is sent.
			if (errorCode == 200) {
				// 如果收到消息，休息5分钟后重新监听
				GlobalTools
						.brocastMessageToThridAppException(
								AsApplication.getInstance(),
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909200, "200");
				sleepAndThenListener(5);
				GlobalTools.reListenerMessageToServer(context);
			} else if (errorCode == 400 || errorCode == 9009) {
				GlobalTools.isStartListenerMessage = false;
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909009, "9009");
				Log.v("35appservice-log", ">>  error code is :" + errorCode
						+ "  and reregistaer to server");
				sleepAndThenListener(1);
				GlobalTools.reRegisterToServer(context);
			} else {
				GlobalTools.isStartListenerMessage = false;
				Log.v("35appservice-log", ">> error code is :" + errorCode);
				if (errorCode == 0) {
					// 服务端错误，休息1分钟后重新注册
					Log.v("35appservice-log", ">>  error code is :" + errorCode
							+ "  and reregistaer to server");
					GlobalTools
							.brocastMessageToThridAppException(
									AsApplication.getInstance(),
									"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 900316,
									"监听异常：errorCode is " + errorCode);

					sleepAndThenListener(1);
					GlobalTools.reRegisterToServer(context);
				} else if (errorCode == 901) {
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 909901, "901");
				} else {
					GlobalTools
							.brocastMessageToThridAppException(
									AsApplication.getInstance(),
									"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10317,
									"监听异常：errorCode is " + errorCode);
					sleepAndThenListener(1);
					GlobalTools.reRegisterToServer(context);
				}

			}

		} catch (ClientProtocolException e) {
			GlobalTools.isStartListenerMessage = false;
			Log.e("35AS", "MessageListenerThread >>>>http error and error message is :"
					+ e.getMessage());
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10008,
					e.getMessage());
			e.printStackTrace();
			sleepAndThenListener(5);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalArgumentException e) {
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10307,
					"监听异常：解密异常重新注册" + e.getMessage());
			sleepAndThenListener(1);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalStateException e) {
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10308,
					"监听异常：解密异常重新注册" + e.getMessage());
			sleepAndThenListener(1);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalBlockSizeException e) {
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10309,
					"监听异常：解密异常重新注册" + e.getMessage());
			sleepAndThenListener(1);
			GlobalTools.reRegisterToServer(context);
		} catch (BadPaddingException e) {
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10310,
					"监听异常：解密异常重新注册" + e.getMessage());
			sleepAndThenListener(1);
			GlobalTools.reRegisterToServer(context);
		} catch (UnknownHostException e) {
			GlobalTools.isStartListenerMessage = false;
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 931097,
					"UnknownHostException");

		} catch (SocketException e) {
			GlobalTools.isStartListenerMessage = false;
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 931099,
					"SocketException");
		} catch (IOException e) {
			GlobalTools.isStartListenerMessage = false;
			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 931098,
					"IOException");

		} catch (Exception e) {
			GlobalTools.isStartListenerMessage = false;
			Log.e("35AS", "sendprotoDateToServerAndListenerMessage >>>>http error and error message is  Exception :"
							+ e.getMessage());

			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			String msg = sw.toString();
			PrintWriter wrt = new PrintWriter(sw, true);


			GlobalTools.brocastMessageToThridAppException(AsApplication
					.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10019, msg);
			e.printStackTrace();
			sleepAndThenListener(3);
			GlobalTools.reRegisterToServer(context);
		} finally {
			Log.v("35AS", "........finally.............");
		}
	}


	@Override
	public void run() {
		// The elapsed milliseconds are cast to int. For example, endTime minus startTime of 400000
		// exceeds 300000 and wakes the waiters. While endTime is still 0 the difference is
		// negative, so nobody is woken.
		int listenerTime = (int) (endTime - startTime);
		if (listenerTime > 300000) {// 每次开始启动时，如果时间大于5分钟 则唤醒等待的线程
			try {
				synchronized (GlobalTools.class) {
					GlobalTools.class.notifyAll();// 唤醒锁
				}
			} catch (Exception e) {
			}
		}
		// Every synchronized block on GlobalTools.class waits while this thread holds the monitor,
		// which can last through the listen timeout and a sleep of up to 5 minutes.
		synchronized (GlobalTools.class) {// 使用同步锁

			// The shared listen counter is reset at the start of each round.
			GlobalTools.alListenNum.clear();// 初始化 监听线程数
			Log.v("35AS", "MessageListener Thread run");

			DBOperateImpl db = new DBOperateImpl(context);

			// The loop only logs each registered package and subscriber. Listening is started once
			// for all of them, not once per app.
			if (db.getAllThridAppInfos().size() > 0) {// 检查表中是否有用户数据存在
				for (ThridAppInfo appInfo : db.getAllThridAppInfos()) {
					String packageName = appInfo.getPackageName();
					String userName = appInfo.getSubscriber();
					Log.v("35AS", "package name  is :" + packageName
							+ " | user name is :" + userName);
				}
				startListenerMessage();
			} else {// 如果表中为空，则不监听，但是抛出异常，告知app层
				GlobalTools
						.brocastMessageToThridAppException(
								AsApplication.getInstance(),
								"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 103001,
								"重新监听失败，数据库字段为空。");
			}

		}
	}

}
