package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.c35.mtd.pushmail.EmailApplication;

/**
 * The state of the network connection.
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) EmailApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when a network is connected. */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** True when the connection is Wi-Fi. */
	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True when the connection is mobile data. */
	public static boolean isMobile() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
