/*
 * Reports which apps are installed by asking the application's PackageManager about each package
 * name. A package counts as installed only when a PackageInfo comes back. isC35ListInstall writes
 * the result and the version code into each bean.
 */
package com.c35.mtd.pushmail.util;

import java.util.List;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35AppBean;

/**
 * Which of the vendor's apps are installed.
 */
public class APPInstall {

	public static boolean isInstall(String packageName) {
		return packageInfo(packageName) != null;
	}

	/** Sets each app's installed flag and installed version code (0 when not installed). */
	public static void isC35ListInstall(List<C35AppBean> apps) {
		// A null list is left alone; each bean in a non-null list is updated in place.
		if (apps == null) {
			return;
		}
		for (C35AppBean bean : apps) {
			PackageInfo info = packageInfo(bean.getAppPackage());
			bean.setInstall(info != null);
			bean.setVersionCode(info != null ? info.versionCode : 0);
		}
	}

	/**
	 * A null name and NameNotFoundException both give null, which callers read as not installed.
	 */
	private static PackageInfo packageInfo(String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			return EmailApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
