/*
 * Background task that re-registers the client and every stored third-party app with the push
 * server, then restarts listening. It replaces the shared GlobalTools.dbOperate and registers the
 * client first. Only after a reply code of 100 does it register each app at the app-service
 * address kept in preferences, broadcasting trial details to that app. Failures are broadcast with
 * a per-cause exception code and followed by sleepAndThenReRegister(5) and another
 * reRegisterToServer call. An empty app table is reported but not retried.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.net.HttpUtil;
import com.c35.ptc.as.net.ParametersUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

import org.apache.http.conn.HttpHostConnectException;

final class ReRegisterRunnable implements Runnable {
    
    private final Context context;
    
    ReRegisterRunnable(final Context context) {
        this.context = context;
    }

	@Override
	public final void run() {

		// Overwrites the shared static handle, so other code using GlobalTools.dbOperate sees this
		// new instance from here on.
		GlobalTools.dbOperate = new DBOperateImpl(context);
		
		try {

			// Nothing stored means nothing to re-register. That branch broadcasts 10105 and,
			// unlike the failure branches, does not schedule a retry.
			if (GlobalTools.dbOperate.getAllThridAppInfos().size()>0) {

				List<SubscribeResult> list = new ArrayList<SubscribeResult>();

				Log.v("tag", "----->>>>>>>>>MailUtil.clientR>>>>>>>>>>"+ HttpUtil.getPushServerUrl(context));
				// Opened before the client call, but appServiceURI is read from it inside the
				// loop, after the client registration; an absent key falls back to "0".
				SharedPreferences clientRespond = context.getSharedPreferences("client_respond_sharedPreferences",Context.MODE_PRIVATE);

				Log.v("35AS", "-------->>>>>>>ReRegister client>>>>>>>>>>>");

				String client_respond = HttpUtil.sendJsonDateToServer(
						HttpUtil.getPushServerUrl(context),
						ParametersUtil.register35ClientDate(context));
				// Type 1 parses the client reply. Only code 100 lets the per-app registrations
				// run; anything else, including a null parse, goes to the retry branch.
				SubscribeResult clientR = HttpUtil.protoToBean(context,
						client_respond, 1);

				if (clientR != null && clientR.getCode() == 100) {

					// The table is queried again here rather than reusing the result of the size
					// check above.
					for (ThridAppInfo app : GlobalTools.dbOperate.getAllThridAppInfos()) {
						Log.v("35AS", "---------->>>>>>>>ReRegister app>>>>>>>>>>>>");
						String appR = HttpUtil.sendJsonDateToServer(
								clientRespond.getString("appServiceURI", "0"),
								ParametersUtil.registerAppDate(app, context));
						SubscribeResult appRe = HttpUtil.protoToBean(context,
								appR, 2);

						// Only a trial with a non-blank expiry is broadcast to the app; non-trial
						// apps get no broadcast here.
						if (appRe.getTrialExpire()!=null
								&& !appRe.getTrialExpire().trim().equals("")
								&& appRe.isTrial()) {
							GlobalTools.brocastMessageToThridAppReg(
									context,
									GlobalTools.CODE_RESPONSE_FROM_SERVER,
									app.getSubscriber(), app.getPackageName(),
									"com.c35.ptc.as.intent.SUBSCRIBER",
									appRe.getTrialExpire(), appRe.isTrial());
							Log.v("tag",
									"------>>>>>reRegisterToServer>>>>>>>trial buocastMessageToThridApp>>>>>>>>>");
						}else{
							Log.v("tag",
									"----->>>>>>>else>reRegisterToServer>>brocast>>>>>>>");
						}

						list.add(appRe);
					}

					// Checks the shared GlobalTools value, not the per-app replies, before asking
					// GlobalTools to restart listening.
					if (GlobalTools.CODE_RESPONSE_FROM_SERVER == 100) {
						Log.v("35AS", "---->>>>>>>>>>ReRegister Listener>>>>>>>>>>>>>>>");
						GlobalTools.reListenerMessageToServer(context);
					}

				} else {

					GlobalTools.brocastMessageToThridAppException(
							AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							10516, "reg异常：");

					GlobalTools.sleepAndThenReRegister(5);
					GlobalTools.reRegisterToServer(context);
				}

			} else {
				GlobalTools.brocastMessageToThridAppException(
						AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						10105,
						"重新注册失败，数据库字段为空。");
			}

		} catch (UnknownHostException e) {
			// A missing host is broadcast only while the device reports a network connection; the
			// retry runs either way.
			final boolean isNetworkOn = GlobalTools.isNetworkConnected(context);
			if (isNetworkOn) {
				GlobalTools.brocastMessageToThridAppException(
						AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						10531,
						e.getMessage());
			}
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (HttpHostConnectException e) {
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10536,
					e.getMessage());
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (SocketException e) {
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10537,
					e.getMessage());
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalArgumentException e) {
			// This branch and the next two share one message text and differ only in their codes:
			// 10561, 10562 and 10563.
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10561,
					"注册异常：解密异常重新注册" + e.getMessage());
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalStateException e) {
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10562,
					"注册异常：解密异常重新注册" + e.getMessage());
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (IllegalBlockSizeException e) {
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10563,
					"注册异常：解密异常重新注册" + e.getMessage());
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		} catch (Exception e) {
			Log.e("35AS","ReRegisterToServer >>>>http error and error message is :" + e.getMessage());
			e.printStackTrace();
			
			// The full stack trace is captured as text so the broadcast carries it instead of only
			// the message.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			new PrintWriter(sw, true);
			String details = sw.toString();
			
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10567,
					details);
			GlobalTools.sleepAndThenReRegister(5);
			GlobalTools.reRegisterToServer(context);
		}
	}
}
