/*
 * Asks an update server about a package and acts on its JSON reply. upDataVersion reads the
 * running app's own version code and hands it to requestData. requestData posts package name,
 * version, device model and device id, and records the check date in preferences. For a result of
 * "200" it then starts C35OpenDownloadService when the version is 0, or opens
 * C35OpenUpDataVersionActivity otherwise, passing a C35OpenAttachment built by jsonResponse.
 * GetApkInfoFromServer sends the same request with version 0 and returns only soft version,
 * version name and result. Failures inside the request blocks are logged rather than rethrown.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class C35OpenCheckUpdateVersion {
	/**
	 * Each request first passes this base address through GlobalConstants.serverUrl and uses that
	 * call's result.
	 */
	public final static String UPDATE_URI = "http://ota.vendor.example:8080/OTA/getUpgradeApp";
	/**
	 * Set only by upDataVersion and read there right after; being static, it holds the last
	 * context passed in.
	 */
	private static Context mcontext;
	
	
	/************************************************************************
	 * 获取SERVER上面的APK信息，如果报错，返回null
	 */
	public static List<String> GetApkInfoFromServer(Context context,String pkgName){
		List<String> list = new ArrayList<String>();
		String versionName = "";
		String softVer = "";
		String responString = "";
		
	    // pkgVersion is sent as 0 here rather than the installed version code.
	    List<NameValuePair> namevaluePair=new ArrayList<NameValuePair>(6);
        namevaluePair.add(new BasicNameValuePair("pkgName", pkgName));
        namevaluePair.add(new BasicNameValuePair("pkgVersion", Integer.toString(0)));
        namevaluePair.add(new BasicNameValuePair("mod",C35OpenGlobalForApp.getDevice()));
        namevaluePair.add(new BasicNameValuePair("meid", C35OpenGlobalForApp.getIMEI(context)));
        namevaluePair.add(new BasicNameValuePair("json", "true"));
        Log.v("tag", "----->>>>>>>namevaluePair>>>>>"+namevaluePair.toString());
        try {
        	responString = C35OpenHttpUtilForApp.sendDateToServer(GlobalConstants.serverUrl(UPDATE_URI), namevaluePair);
        	JSONObject jsonObject = new JSONObject(responString);
			String result = jsonObject.getString("result");
			// A "404" result yields null, just as an exception does.
			if(result.equals("404")){
				return null;
			}
			// get throws JSONException for a missing key and the cast throws ClassCastException
			// for a non-string; both reach the catch and return null.
			softVer = (String) jsonObject.get("softVer");
			versionName = (String) jsonObject.get("ver");
			
			// List order is fixed: index 0 soft version, 1 version name, 2 result code.
			list.add(softVer);
			list.add(versionName);
			list.add(result);
        }catch (Exception e) {
         	e.printStackTrace();
         	C35AppServiceUtil.writeSubscribeInformationToSdcard("GetApkInfoFromServer: "+e.getMessage());
         	return null;
 		}
        Log.v("tag", "--------->>>>>>>>list>>>>>>"+list);
		return list;
	}
	
	/*****************************************************************************************
	 * 解析返回的Json字符
	 */
	private static C35OpenAttachment jsonResponse(String responseJson) {
		C35OpenAttachment attachment = new C35OpenAttachment();
		// A JSONException stops filling at the first missing key, so the returned attachment is
		// never null but may be only partly set.
		try {
			JSONObject jsonObject = new JSONObject(responseJson);
			attachment.setDisplayName(jsonObject.getString("softName"));
			attachment.setDownloadUrl(jsonObject.getString("url"));
			attachment.setDesc(jsonObject.getString("desc"));
			attachment.setForce(jsonObject.getString("force"));
			attachment.setResultCode(jsonObject.getString("result"));
			attachment.setSoftVer(jsonObject.getString("softVer"));
			Log.v("tag", "---responseJson----->>>>>>>>>>" + attachment);
		} catch (JSONException e) {
			e.printStackTrace();
			Debug.e("failfast","failfast_AA",e);
		}
		return attachment;
	}
	
	/*****************************************************************************************
	 * 向服务器请求升级信息，根据结果启动下载或提示升级
	 */
	public static void requestData(String pkgName, int pkgVersion, Context context,boolean isEntrance) {
		List<NameValuePair> namevaluePair=new ArrayList<NameValuePair>(6);
		String responseString = "";
		namevaluePair.add(new BasicNameValuePair("pkgName", pkgName));
		namevaluePair.add(new BasicNameValuePair("pkgVersion",Integer.toString(pkgVersion)));
		namevaluePair.add(new BasicNameValuePair("mod",C35OpenGlobalForApp.getDevice()));
		namevaluePair.add(new BasicNameValuePair("meid",C35OpenGlobalForApp.getIMEI(context)));
		namevaluePair.add(new BasicNameValuePair("json", "true"));
		Log.v("tag", "----->>>>>>>namevaluePair>>>>>"+namevaluePair.toString());
		try {
			String uri = GlobalConstants.serverUrl(UPDATE_URI);
			responseString = C35OpenHttpUtilForApp.sendDateToServer(uri, namevaluePair);
				// A null reply is only logged; nothing is stored and no service or activity
				// starts.
				if(responseString ==null){
					Log.e("tag","check update version error and message is :"+responseString);
				}else{
					JSONObject jsonObject = new JSONObject(responseString);
					String result = (String)jsonObject.get("result");
					Log.v("tag", "--->>>result>>>>>"+result);
					// On "404" nothing else happens, including the check-date write below.
					if(result.equals("404")){
						Log.v("tag", ">>>404>>>>");
					}else{
						Log.v("tag", "------->>>>>>checkupdate>>>responseString>>>>>>>" + responseString);
				
						// force is used only for logging, but getString throws if the key is
						// absent, which skips everything after it via the generic catch.
						String force = jsonObject.getString("force");
						Log.v("tag","----->>>>>>force>>>>>>>"+force);
						
						// The reply is parsed a second time here into the attachment passed on
						// below.
						C35OpenAttachment attachment = jsonResponse(responseString);
						Date currentD = new Date(System.currentTimeMillis());
						
				        // Only the day is kept, so several checks on the same day write the same
				        // value.
				        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				        String currentDate = form.format(currentD);
				        
						//save upgrade check time
						SharedPreferences resp_sp = context.getSharedPreferences("client_respond_sharedPreferences",Context.MODE_PRIVATE);
						// commit writes synchronously on the calling thread.
						SharedPreferences.Editor edit = resp_sp.edit();
						edit.putString("UpdateVersionTime", currentDate);
						edit.commit();
						
						// The date has already been saved for any non-404 result; codes other than
						// "200" only log.
						if (result.equals("200")) {	
							// Version 0 goes straight to the download service, which receives the
							// attachment through the C35OpenDataTransfer singleton under the key
							// "attachment", not in the intent.
							if (pkgVersion==0) {
								Intent dataIntent = new Intent(context,C35OpenDownloadService.class);
								C35OpenDataTransfer.getInstance().put("attachment", attachment);
							    context.startService(dataIntent);
								
							} else {
								Log.v("tag", "----------else>>>>>>>forceUpGradeIntent>>>>>>>");
								SharedPreferences push_sp = context.getSharedPreferences("push_mail_pref_file",Context.MODE_PRIVATE);
								// With a cancel recorded at 1,000,000,000 ms, the prompt returns
								// only once now exceeds 1,604,800,000; with none recorded the
								// default 0 gives 604,800,000, so it shows.
								long nowtime = System.currentTimeMillis();
								// prompt again only if forced or 7 days have passed since the last cancel
								if( isEntrance || (push_sp.getLong("showupdatetimecancel", 0) + 604800000L < nowtime)){
									Intent forceUpGradeIntent = new Intent(context,C35OpenUpDataVersionActivity.class);
									// Sent as an intent extra, so C35OpenAttachment has to match
									// one of putExtra's Serializable or Parcelable overloads.
									forceUpGradeIntent.putExtra("attachment",attachment);
									// NEW_TASK is required when starting an activity from a
									// context that is not an Activity, such as a service.
									forceUpGradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    context.startActivity(forceUpGradeIntent);	
								}
							}
						} else {
							Log.v("tag","---------->>>>>>>>UpdateCode is not right>>>>>>>"+result);
						}
					Log.v("35AS", "---->>>currentD" + currentDate);
					}
				}
			} catch (HttpHostConnectException e) { 
				Log.e("tag","org.apache.http.conn.HttpHostConnectException e"+e);
				Debug.e("failfast",e.getMessage());
			} catch (Exception e) {
				Log.e("tag","check update version error and message is :"+e);
				Debug.e("failfast","failfast_AA",e);
		}
	}
	/******************************************
	 * 判断版本是否升级
	 */								
	public static void upDataVersion(Context context,boolean isCheckbox){
		Log.v("tag", "--->>>>begin upDataVersion>>>");
		int versionCode = -1;
		mcontext = context;
		PackageManager pm = context.getPackageManager();
		  try{
		    // Looks up the app's own package; if that lookup throws, requestData is never called.
		    PackageInfo pInfo = pm.getPackageInfo(mcontext.getPackageName(), 0);
		    Log.v("tag", "------upDataVersion-->>>>>>>>>"+pInfo);
		    versionCode = pInfo.versionCode;
		    // isCheckbox becomes isEntrance, so true shows the prompt without the seven-day wait.
		    requestData(mcontext.getPackageName(),versionCode,context,isCheckbox);
		    Log.v("tag", "----->>>>>>requestData>>>>>>>>>");
		  }catch(Exception e) {
		    Debug.e("failfast","failfast_AA",e);
		  }  
		
	}
}
