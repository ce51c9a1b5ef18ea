/*
 * Registers a third-party app with the push service. sendSubscriberRequest checks the app info on
 * the caller's thread; if a check fails, it broadcasts an error code and returns. Otherwise it
 * saves the info and preferences on the instance and starts a thread that calls
 * sendRegisterToServer. That method holds a class-wide lock, sends the HTTP requests, stores the
 * app locally when the server answers 100, and reports the outcome through GlobalTools broadcasts.
 * Exceptions raised in that sequence are caught there and become failure broadcasts instead of
 * reaching the caller.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.DBOperateInterface;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SubscribeMessage {
	private Context context;
	private DBOperateInterface dbOperate;
	ThridAppInfo thridAppInfo;

	/**
	 * Makes sendRegisterToServer calls run one at a time across instances, so two request sequences
	 * never interleave on the shared HTTP client and response code.
	 */
	static Object objLock = new Object();
	/**
	 * This is only assigned in sendSubscriberRequest, so sendRegisterToServer can read
	 * appServiceURI from it only after that call has run.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * This leaves context and dbOperate null, and both send paths dereference them, so only the
	 * Context constructor gives a usable instance.
	 */
	public SubscribeMessage() {
		super();
	}

	public SubscribeMessage(final Context context) {
		super();
		this.context = context;
		dbOperate = new DBOperateImpl(context);
	}

	public boolean handShakeRequest() {
		return true;
	}

	/**
	 * If the app table is empty, the client registers first (type 1, push server URL) and then the
	 * app (type 2, stored appServiceURI). Otherwise only the app step runs. A null result, or a
	 * client answer other than 100, throws into the catch block; the app answer's code goes on below.
	 */
	public void sendRegisterToServer(ThridAppInfo thridAppInfo) {
		boolean result300 = false;
		synchronized (objLock) {
			try {
				final List<SubscribeResult> list = new ArrayList<SubscribeResult>();
				if (dbOperate.getAllThridAppInfos().size() <= 0) {
					SubscribeResult subscribeResult = null;
					Log.v("tag", "----->>>>>>>>>MailUtil.clientR>>>>>>>>>>"
							+ HttpUtil.getPushServerUrl(context));
					subscribeResult = HttpUtil.protoToBean(
							context,
							HttpUtil.sendJsonDateToServer(HttpUtil.getPushServerUrl(context),
									ParametersUtil.register35ClientDate(context)),
							1);
					if (null == subscribeResult) {
						throw new Exception("clientSr" + "服务器返回了空值，重新注册么？");
					}
					// result300 is reused for each answer, and only a code of exactly 100 counts
					// as success, so an answer of 101 throws here.
					result300 = subscribeResult.getCode() == 100;
					if (!result300) {
						throw new Exception("clientSr" + "服务器返回了:" + subscribeResult.getCode());
					}

					Log.v("35AS", "--->>>>>>>>appRegister>>>>>>>>>>>>");
					subscribeResult = HttpUtil.protoToBean(
							context,
							HttpUtil.sendJsonDateToServer(
									sharedPreferences.getString("appServiceURI", "null"),
									ParametersUtil.registerAppDate(thridAppInfo, context)),
							2);
					if (null == subscribeResult) {
						throw new Exception("appSr" + "服务器返回了空值，重新注册么？");
					}
					result300 = subscribeResult.getCode() == 100;
					// A non-100 app answer does not throw: the row is simply not stored, and the
					// shared code below decides what gets reported.
					if (result300) {
						dbOperate.insertOrUpdateThridAppInfo(thridAppInfo);
						list.add(subscribeResult);
					}
				} else {
					SubscribeResult subscribeResult = null;
					subscribeResult = HttpUtil.protoToBean(
							context,
							HttpUtil.sendJsonDateToServer(
									sharedPreferences.getString("appServiceURI", "null"),
									ParametersUtil.registerAppDate(thridAppInfo, context)),
							2);
					if (null == subscribeResult) {
						throw new Exception("appSr else" + "服务器返回了空值，重新注册么？");
					}
					result300 = subscribeResult.getCode() == 100;
					if (result300) {
						dbOperate.insertOrUpdateThridAppInfo(thridAppInfo);
						list.add(subscribeResult);
					}
				}

				// This branch reads the shared GlobalTools code, not result300. With 100 listening
				// restarts; with any other value the app gets a SUBSCRIBER broadcast carrying that
				// code plus exception 903409.
				if (GlobalTools.CODE_RESPONSE_FROM_SERVER == 100) {
					GlobalTools.reListenerMessageToServer(context);
				} else {
					GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
							GlobalTools.CODE_RESPONSE_FROM_SERVER,
							thridAppInfo.getSubscriber(), thridAppInfo.getPackageName(),
							"com.c35.ptc.as.intent.SUBSCRIBER");
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							903409,
							"监听异常：errorCode is "
									+ GlobalTools.CODE_RESPONSE_FROM_SERVER);
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw, true);
				e.printStackTrace(pw);
				PrintWriter pw2 = new PrintWriter(sw, true);
				String stack2 = sw.toString();

				Log.e("35AS", "SubscribeMessage SendRegisterToServer error and error message is :"
						+ stack2);
				// The catch marks the shared code as 708 before broadcasting, so later readers of
				// that code see the failure.
				GlobalTools.CODE_RESPONSE_FROM_SERVER = 708;
				GlobalTools.brocastMessageToThridAppException(this.context,
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						90011,
						stack2);
				// The app receives 90001 on its SUBSCRIBER channel, addressed by the subscriber
				// and package of the parameter.
				GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
						90001, thridAppInfo.getSubscriber(),
						thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
				Log.e("35AS",
						" this.thridAppInfo.getSubscriber() is:" + thridAppInfo.getSubscriber());
			}
		}

	}

	/**
	 * send subscribe request
	 * 
	 * @param thridAppInfo
	 */
	public void sendSubscriberRequest(ThridAppInfo thridAppInfo) {
		// The checks run in order and the first failure ends the call. Null info sends only
		// exception 990401, because there is no package to address a SUBSCRIBER broadcast to.
		if (null == thridAppInfo) {
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					990401,
					"thridAppInfo is null,return " + thridAppInfo);
			return;
		} else if (!GlobalTools.isNetworkConnected(context)) {
			// With no network, the app gets exception 990402 and SUBSCRIBER code 702 with an empty
			// subscriber.
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					990402,
					" 无网络 return");
			GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
					702,
					"",
					thridAppInfo.getPackageName(),
					"com.c35.ptc.as.intent.SUBSCRIBER");
			return;
		} else {
			// for registerInfo
			final String subscriber = thridAppInfo.getSubscriber();
			final String subscriberPass = thridAppInfo.getSubscriberPass();
			// The subscriber is trimmed before the empty test but the password is not, so a
			// subscriber of "  " fails with 705 while a password of " " passes.
			if (null == subscriber || null == subscriberPass || "".equals(subscriber.trim())
					|| "".equals(subscriberPass)) {
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						990403,
						" subscriber subscriber_pass is null");
				GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
						705,
						"",
						thridAppInfo.getPackageName(),
						"com.c35.ptc.as.intent.SUBSCRIBER");
				return;
			} else {
				int msgType = thridAppInfo.getMsgType();
				// A msgType of -1 is rejected with 990404 and code 707; any other value passes.
				if (msgType == -1) {
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							990404,
							" msgType  is ERROR_MSGTYPE_CODE" + msgType);
					GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
							707,
							"",
							thridAppInfo.getPackageName(),
							"com.c35.ptc.as.intent.SUBSCRIBER");
					return;
				} else {
					// The fields are set before the thread starts so the worker finds the
					// preferences it reads; a second call on the same instance overwrites them
					// while an earlier thread may still be running.
					this.thridAppInfo = thridAppInfo;
					sharedPreferences = context.getSharedPreferences(
							"client_respond_sharedPreferences", Context.MODE_PRIVATE);
					// The request runs off the caller's thread, so its result reaches the app only
					// through broadcasts.
					new Thread(new SendRegisterRunnable(this, thridAppInfo)).start();
				}
			}

		}
	}

}
