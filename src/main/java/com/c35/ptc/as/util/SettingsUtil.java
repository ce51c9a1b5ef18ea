/*
 * Stores an APK download progress value and a last-update timestamp in the private preferences
 * file "msg". One editor is created per instance, and every setter commits synchronously.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SettingsUtil {
	
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	
	private static final String APK_DOWN_LENGTH = "length";
	private static final String UPDATE_TIME = "update_time";

	public SettingsUtil(Context context) {
		super();
		sharedata = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
		editor = sharedata.edit();
	}
	
	public void clearApkDownLength(){
		editor.putInt(APK_DOWN_LENGTH, 0).commit();
	}

	public int getApkDownLength() {
		int length = sharedata.getInt(APK_DOWN_LENGTH, 0);
		return length;
	}

	/**
	 * 获取上次更新的时间
	 * @return
	 */
	public long getUpdateTime() {
		// Returns 0 when no time was ever set or after setUpdateTimeToZroe.
		return sharedata.getLong(UPDATE_TIME, 0);
	}

	/**
	 * 设置APK下载进度
	 * @param length
	 */
	public void setApkDownLength(int length) {
		editor.putInt(APK_DOWN_LENGTH, length).commit();
	}

	/**
	 * 设置当前更新的时间戳
	 * @return	当前时间
	 */
	public long setUpdateTime() {
		long nowt = new Date().getTime();
		editor.putLong(UPDATE_TIME, nowt).commit();
		return nowt;
	}
	
	/**
	 * Stores 0, so getUpdateTime reads as never updated; the returned value is the current clock,
	 * not the stored one.
	 */
	public long setUpdateTimeToZroe(){
		long nowt = new Date().getTime();
		editor.putLong(UPDATE_TIME, 0).commit();
		return nowt;
	}

}
