package com.c35.mtd.pushmail.view.pathmenu;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备屏幕信息
 * 
 */
public class DeviceUtility {

	/**
	 * @return {宽, 高}（像素）
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
