/*
 * Unregisters a third-party app. sendUnSubscribeRequest checks the subscriber, the network and
 * that a stored row exists; on any failure it broadcasts a code and returns. Otherwise it starts a
 * thread that runs sendUnRegisterToServer with the stored row. That method deletes the row and
 * sends the app unregistration. When the server accepts and no apps remain, it also unregisters
 * the client and clears the saved client preferences, then broadcasts the shared response code on
 * the UNSUBSCRIBER channel.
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

public class UnSubscribeMessage {
	private Context context;
	private DBOperateInterface dbOperate;
	private ThridAppInfo thridAppInfo;
	/**
	 * This is an instance field, so it only serializes unregistrations made through the same
	 * object, unlike the class-wide lock in SubscribeMessage.
	 */
	Object objectLock = new Object();

	public UnSubscribeMessage() {
		super();

	}

	public UnSubscribeMessage(final Context context) {
		super();
		this.context = context;
		dbOperate = new DBOperateImpl(context);
	}

	/**
	 * send unregiste to server
	 * 
	 * @param tThridAppInfo
	 */
	public void sendUnRegisterToServer(ThridAppInfo tThridAppInfo) {
		synchronized (objectLock) {
			boolean result300 = false;
			SubscribeResult subscribeResult = null;
			try {

				SharedPreferences sharedPreferences = context.getSharedPreferences(
						"client_respond_sharedPreferences",
						Context.MODE_PRIVATE);
				// The row is removed before the server call, so it stays removed even if the
				// request fails, and the emptiness check below already leaves this app out.
				dbOperate.deleteThridAppInfo(tThridAppInfo);
				Log.v("35AS", "------>>>>>>>>>>>>>unAppRegister>>>>>>>>>>>>>>>>>>");

				// This passes type 4 with the app unregistration data; if appServiceURI was never
				// saved, the string "0" is used as the URL.
				subscribeResult = HttpUtil.protoToBean(
						context,
						HttpUtil.sendJsonDateToServer(
								sharedPreferences.getString("appServiceURI", "0"),
								ParametersUtil.unRegisterAppDate(tThridAppInfo, context)),
						4);

				if (null != subscribeResult) {
					result300 = subscribeResult.getCode() == 100;
					if (result300) {
						// The client itself is unregistered, with type 5 at the push server URL,
						// only when this was the last stored app.
						if (dbOperate.getAllThridAppInfos().size() <= 0) {
							subscribeResult = HttpUtil.protoToBean(
									context,
									HttpUtil.sendJsonDateToServer(
											HttpUtil.getPushServerUrl(context),
											ParametersUtil.unRegister35ClientDate(context)),
									5);
							result300 = null != subscribeResult && subscribeResult.getCode() == 100;
							if (result300) {
								SharedPreferences.Editor editor = context.getSharedPreferences(
										"client_respond_sharedPreferences",
										Context.MODE_PRIVATE).edit();
								// Clearing removes every key in the client preferences file, so a
								// later registration that reads appServiceURI gets its default.
								editor.clear();
								editor.commit();
							} else {
								// retry once; the stored client data is cleared either way
								subscribeResult = HttpUtil.protoToBean(
										context,
										HttpUtil.sendJsonDateToServer(
												HttpUtil.getPushServerUrl(context),
												ParametersUtil.unRegister35ClientDate(context)),
										5);
								result300 = null != subscribeResult && subscribeResult.getCode() == 100;
								if (result300) {

									SharedPreferences.Editor editor = context.getSharedPreferences(
											"client_respond_sharedPreferences",
											Context.MODE_PRIVATE).edit();
									editor.clear();
									editor.commit();
								} else {
									SharedPreferences.Editor editor = context
											.getSharedPreferences(
													"client_respond_sharedPreferences",
													Context.MODE_PRIVATE)
											.edit();
									editor.clear();
									editor.commit();
								}
							}
						}
					}
				}
				// This is also reached when the app answer is null or non-100; the broadcast
				// carries whatever the shared code holds, not result300.
				GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
						GlobalTools.CODE_RESPONSE_FROM_SERVER,
						tThridAppInfo.getSubscriber(), tThridAppInfo.getPackageName(),
						"com.c35.ptc.as.intent.UNSUBSCRIBER");

			} catch (Exception e) {
				// On an exception no UNSUBSCRIBER broadcast is sent, only exception 10037 with the
				// exception text.
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						10037,
						e.toString());
			}
		}

	}

	/**
	 * send unRgegister to server
	 * 
	 * @param tThridAppInfo
	 */
	public void sendUnSubscribeRequest(ThridAppInfo tThridAppInfo) {
		// A null argument returns silently, with no broadcast.
		if (null != tThridAppInfo) {
			final String subscriber = tThridAppInfo.getSubscriber();
			// Here the subscriber check comes before the network check, so an empty subscriber
			// reports 706 even when offline.
			if (null == subscriber || "".equals(subscriber.trim())) {
				GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
						706, "",
						tThridAppInfo.getPackageName(),
						"com.c35.ptc.as.intent.UNSUBSCRIBER");
				return;
			} else if (!GlobalTools.isNetworkConnected(context)) {
				GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
						702, "",
						tThridAppInfo.getPackageName(),
						"com.c35.ptc.as.intent.UNSUBSCRIBER");
				return;
			} else {
				// The row found by package and subscriber is what gets sent, so its stored fields
				// are used instead of the caller's; if there is no match, the app gets 703.
				ThridAppInfo localThridAppInfo = dbOperate.getThridAppInfo(
						tThridAppInfo.getPackageName(), tThridAppInfo.getSubscriber());
				if (null == localThridAppInfo) {
					GlobalTools.brocastMessageToThridAppRegAndUnReg(context,
							703, "",
							tThridAppInfo.getPackageName(),
							"com.c35.ptc.as.intent.UNSUBSCRIBER");
					return;
				} else {
					this.thridAppInfo = localThridAppInfo;
					new Thread(new SendUnRegisterRunnable(this, localThridAppInfo)).start();
				}
			}
		}
	}
}
