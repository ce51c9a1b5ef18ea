/*
 * Gives the upgrade module the device model, the IMEI and the save path for downloaded APKs, each
 * passed straight through from GlobalTools.
 */
package com.c35.ptc.as.util;

import android.content.Context;

/**
 * 升级模块使用的设备、路径信息
 * 
 */
public class C35OpenGlobalForApp {

	/**
	 * 下载的apk保存路径
	 */
	public static String getLocalApkPath(Context context) {
		return GlobalTools.getLocalApkPath(context);
	}

	/**
	 * 手机型号
	 */
	public static String getDevice() {
		return GlobalTools.getDevice();
	}

	/**
	 * 手机IMEI码
	 */
	public static String getIMEI(Context context) {
		return GlobalTools.getIMEI(context);
	}
}
