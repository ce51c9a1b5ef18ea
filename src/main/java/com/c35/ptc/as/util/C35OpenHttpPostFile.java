/*
 * Reports which installed apps belong to the com.c35 family, together with the device model, IMEI,
 * OS release and the user's email. It posts all of this as one form to the upgrade server and
 * returns the server's answer as text. Failures are also returned as text rather than thrown, so a
 * caller can only tell an answer from an error by its content.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.c35.mtd.pushmail.GlobalConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传统计装机量所需的信息
 * 
 */
public class C35OpenHttpPostFile {

	/** 装机信息上传地址（与升级服务同一服务器） */
	public static final String UPLOAD_URI = "http://ota.vendor.example:8080/OTA/uploadAppInfos";

	/**
	 * 上传本机已安装的com.c35应用及设备信息，返回服务器的应答；出错时返回错误描述
	 */
	public String upload35AppInfos(Context context, String email) {
		try {
			JSONArray apps = new JSONArray();
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				// The prefix includes the dot, so a package named exactly com.c35, or com.c35x, is
				// left out; each match adds pkgName, pkgVersion (the versionCode) and softVer (the
				// versionName, or "" when it is null).
				if (info.packageName != null && info.packageName.startsWith("com.c35.")) {
					JSONObject app = new JSONObject();
					app.put("pkgName", info.packageName);
					app.put("pkgVersion", info.versionCode);
					app.put("softVer", info.versionName == null ? "" : info.versionName);
					apps.put(app);
				}
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>(6);
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("mod", C35OpenGlobalForApp.getDevice()));
			params.add(new BasicNameValuePair("meid", C35OpenGlobalForApp.getIMEI(context)));
			params.add(new BasicNameValuePair("osversion", Build.VERSION.RELEASE));
			params.add(new BasicNameValuePair("apps", apps.toString()));
			params.add(new BasicNameValuePair("json", "true"));
			// The upload address is passed through GlobalConstants.serverUrl before posting, so
			// the host actually used is the one that method returns.
			String response = C35OpenHttpUtilForApp.sendDateToServer(GlobalConstants.serverUrl(UPLOAD_URI), params);
			// sendDateToServer returns null for any status other than 200, and that case is turned
			// into this fixed message.
			return response == null ? "http status is not 200" : response;
		} catch (JSONException e) {
			return "upload35AppInfos error: " + e.toString();
		} catch (IOException e) {
			return "upload35AppInfos error: " + e.toString();
		}
	}
}
