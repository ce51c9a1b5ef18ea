/*
 * Background task that asks a server for a new splash image, sending the OS name and the stored
 * image version. It does this when no image has been fetched yet or the last successful fetch is
 * over twelve hours old, and only while the internet is reachable. A reply marked as new triggers
 * a download of its first image, and the fetch time, version, start and end strings are then saved
 * to preferences.
 */
package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

final class BackgroundImageFetcher implements Runnable {
	
	@Override
	public final void run() {
		SharedPreferences sharedPreferences = EmailApplication.getInstance().getSharedPreferences("push_mail_pref_file", Context.MODE_PRIVATE);
		String backgroundimageversion = sharedPreferences.getString("backgroundimageversion", "");
		// Zero means no successful fetch yet. 43200000 ms is 12 × 60 × 60 × 1000, which is twelve
		// hours.
		long lastgetimagetime = sharedPreferences.getLong("lastgetimagetime", 0);
		// 从未获取过图片或距上次获取超过12小时
		if((0 == lastgetimagetime ||System.currentTimeMillis() - lastgetimagetime > 43200000) && ShowNoConnectionActivity.isConnectInternet()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair removeXMailerPair = new BasicNameValuePair("os", "android");
			params.add(removeXMailerPair);
			NameValuePair versionPair = new BasicNameValuePair("ver", backgroundimageversion);
			params.add(versionPair);
			try {
				String is = C35ServerUtil.sendDateToServer(
						"http://y.mailvendor.example/pushmailimg/query.do", params);
				if(null != is) {
					Debug.i("C35ServerUtil", "getImageStr___is:" + is);
					JSONObject object = new JSONObject(is);
					String isnew = object.optString("isNew");
					// Any isNew value other than "1", including a missing one, leaves preferences
					// untouched.
					if("1".equals(isnew)) {
						String newversion = object.optString("ver");
						JSONArray imgArray = object.getJSONArray("imgs");
						// Only the first URL is used. An empty imgs array throws here, and the
						// catch below handles it.
						String downloadUrl = imgArray.getString(0);
						String starttimestr = object.optString("st");
						String endtimestr = object.optString("et");
						boolean downloadOk = C35ServerUtil.downloadFile(downloadUrl, "/splash_image.png");
						// Preferences change only after a successful download, so a failed one is
						// tried again on the next run.
						if(downloadOk) {
							Debug.i("C35ServerUtil", "download_______is ok");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putLong("lastgetimagetime", System.currentTimeMillis());
							editor.putString("backgroundimageversion", newversion);
							editor.putString("bstarttime", starttimestr);
							editor.putString("bendtime", endtimestr);
							editor.commit();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
