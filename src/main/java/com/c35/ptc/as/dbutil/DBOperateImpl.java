/*
 * Stores and reads device records and third-party app records through MainContentProvider, using
 * the context's ContentResolver for every call. String columns are encrypted with AesUtil before
 * they are written or used as selection arguments, and decrypted when rows are read back. msgtype
 * is stored as a plain integer. Single-record lookups build a new object for each matching row,
 * keep the last one and close the cursor before returning. The context must be set, by the
 * constructor or by setContext, before any other method is called.
 */
package com.c35.ptc.as.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.c35.ptc.util.AesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库查询，删除，更新以及插入
 * 
 */
public class DBOperateImpl implements DBOperateInterface {
	/**
	 * Source of the ContentResolver; it stays null after the no-argument constructor until
	 * setContext is called.
	 */
	private Context context;
	
	public DBOperateImpl(){
		
	}
	
	public DBOperateImpl(Context context){
		this.context = context;
	}
	
	
	@Override
	public void deleteDevicesInfo(String devicesName) {
		// The name is encrypted first because insertDevicesInfo stores devices_name in encrypted
		// form, so a plain name would not equal the stored value.
		context.getContentResolver().delete(MainContentProvider.CONTENT_DEVICES_DELETE, "devices_name=?",new String[]{AesUtil.encrypt(devicesName)});
	}

	@Override
	public void deleteThridAppInfo(ThridAppInfo thridAppInfo) {
		// Only rows matching both package name and subscriber are removed, so other subscribers of
		// the same package are kept.
		context.getContentResolver().delete(MainContentProvider.CONTENT_THIRDAPP_DELETE, "packagename= ? and subscriber=?", new String[]{AesUtil.encrypt(thridAppInfo.getPackageName()),AesUtil.encrypt(thridAppInfo.getSubscriber())});
	}

	@Override
	public List<ThridAppInfo> getAllThridAppInfos() {
		List<ThridAppInfo> listAppInfos=new ArrayList<ThridAppInfo>();
		Cursor cursor=context.getContentResolver().query(MainContentProvider.CONTENT_THIRDAPP_QUERY, null, null, null, null);
		// Column indexes are looked up once, before the loop, and reused for every row.
		int pNameIndex=cursor.getColumnIndex("packagename");
		int subcriberIndex=cursor.getColumnIndex("subscriber");
		int subcriberPassIndex=cursor.getColumnIndex("subscriber_pass");
		int msgTypeIndex=cursor.getColumnIndex("msgtype");
		listAppInfos.clear();
		//将旧数据先清空,再重新查询
		while(cursor.moveToNext()){
			// Each row becomes a new ThridAppInfo with its three string columns decrypted; an
			// empty table yields an empty list, never null.
			ThridAppInfo appInfo=new ThridAppInfo();
			appInfo.setPackageName(AesUtil.decrypt(cursor.getString(pNameIndex)));
			appInfo.setSubscriber(AesUtil.decrypt(cursor.getString(subcriberIndex)));
			appInfo.setSubscriberPass(AesUtil.decrypt(cursor.getString(subcriberPassIndex)));
			appInfo.setMsgType(cursor.getInt(msgTypeIndex));
			listAppInfos.add(appInfo);
		}
		cursor.close();
		return listAppInfos;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public DevicesInfo getDevicesInfo(String devicesName) {
		DevicesInfo devicesInfo=null;
		Cursor cursor=context.getContentResolver().query(MainContentProvider.CONTENT_DEVICES_QUERY, null, "devices_name=?", new String[]{AesUtil.encrypt(devicesName)}, null);
		int devicesIndex=cursor.getColumnIndex("devices_name");
		int companyIndex=cursor.getColumnIndex("company");
		while(cursor.moveToNext()){
			//当找到数据时将其封装好在返回，如果未找到则返回null对象
			devicesInfo=new DevicesInfo();
			// Each pass replaces devicesInfo, so with two matching rows the second row's values
			// are returned, and with zero rows the result stays null.
			devicesInfo.setCompany(AesUtil.decrypt(cursor.getString(companyIndex)));
			devicesInfo.setDevicesName(AesUtil.decrypt(cursor.getString(devicesIndex)));
		}
		cursor.close();//关闭游标
		return devicesInfo;
	}

	@Override
	public ThridAppInfo getThridAppInfo(String packageName) {
		ThridAppInfo appInfo=null;
		// Matches on package name alone, so if one package is stored under two subscribers, the
		// loop keeps whichever row the cursor returns last.
		Cursor cursor=context.getContentResolver().query(MainContentProvider.CONTENT_THIRDAPP_QUERY, null, "packagename= ?", new String[]{AesUtil.encrypt(packageName)}, null);
		int pNameIndex=cursor.getColumnIndex("packagename");
		int subcriberIndex=cursor.getColumnIndex("subscriber");
		int subcriberPassIndex=cursor.getColumnIndex("subscriber_pass");
		int msgTypeIndex=cursor.getColumnIndex("msgtype");
		while(cursor.moveToNext()){
			//当找到数据时将其封装好在返回，如果未找到则返回null对象
			appInfo=new ThridAppInfo();
			appInfo.setPackageName(AesUtil.decrypt(cursor.getString(pNameIndex)));
			appInfo.setSubscriber(AesUtil.decrypt(cursor.getString(subcriberIndex)));
			appInfo.setSubscriberPass(AesUtil.decrypt(cursor.getString(subcriberPassIndex)));
			appInfo.setMsgType(cursor.getInt(msgTypeIndex));
		}
		cursor.close();//关闭游标
		return appInfo;
	}
	
	@Override
	public ThridAppInfo getThridAppInfo(String packageName,String subscriberId){
		ThridAppInfo appInfo=null;
		// Narrower than the one-argument lookup: both the encrypted package name and the encrypted
		// subscriber must match.
		Cursor cursor=context.getContentResolver().query(MainContentProvider.CONTENT_THIRDAPP_QUERY, null, "packagename=? and subscriber=? ", new String[]{AesUtil.encrypt(packageName),AesUtil.encrypt(subscriberId)}, null);
		int pNameIndex=cursor.getColumnIndex("packagename");
		int subcriberIndex=cursor.getColumnIndex("subscriber");
		int subcriberPassIndex=cursor.getColumnIndex("subscriber_pass");
		int msgTypeIndex=cursor.getColumnIndex("msgtype");
		while(cursor.moveToNext()){
			//当找到数据时将其封装好在返回，如果未找到则返回null对象
			appInfo=new ThridAppInfo();
			appInfo.setPackageName(AesUtil.decrypt(cursor.getString(pNameIndex)));
			appInfo.setSubscriber(AesUtil.decrypt(cursor.getString(subcriberIndex)));
			appInfo.setSubscriberPass(AesUtil.decrypt(cursor.getString(subcriberPassIndex)));
			appInfo.setMsgType(cursor.getInt(msgTypeIndex));
		}
		cursor.close();//关闭游标
		return appInfo;
	}

	@Override
	public ThridAppInfo getThridAppInfoByAppType(int appType) {
		ThridAppInfo appInfo=null;
		// msgtype is not encrypted, so the int is passed as plain text; for example, appType 3
		// becomes the argument "3".
		Cursor cursor=context.getContentResolver().query(MainContentProvider.CONTENT_THIRDAPP_QUERY, null, "msgtype= ?", new String[]{String.valueOf(appType)}, null);
		int pNameIndex=cursor.getColumnIndex("packagename");
		int subcriberIndex=cursor.getColumnIndex("subscriber");
		int subcriberPassIndex=cursor.getColumnIndex("subscriber_pass");
		int msgTypeIndex=cursor.getColumnIndex("msgtype");
		while(cursor.moveToNext()){
			//当找到数据时将其封装好在返回，如果未找到则返回null对象
			appInfo=new ThridAppInfo();
			appInfo.setMsgType(cursor.getInt(msgTypeIndex));
			appInfo.setPackageName(AesUtil.decrypt(cursor.getString(pNameIndex)));
			appInfo.setSubscriber(AesUtil.decrypt(cursor.getString(subcriberIndex)));
			appInfo.setSubscriberPass(AesUtil.decrypt(cursor.getString(subcriberPassIndex)));
		}
		cursor.close();//关闭游标
		return appInfo;
	}

	@Override
	public void insertDevicesInfo(DevicesInfo devicesInfo) {
		ContentValues values=new ContentValues();
		// Both fields are encrypted before the insert, which lets getDevicesInfo find the row
		// again by the encrypted name.
		values.put("company", AesUtil.encrypt(devicesInfo.getCompany()));
		values.put("devices_name", AesUtil.encrypt(devicesInfo.getDevicesName()));
		context.getContentResolver().insert(MainContentProvider.CONTENT_DEVICES_ADD, values);
	}

	@Override
	public void insertOrUpdateThridAppInfo(ThridAppInfo thridAppInfo) {
		// Existence is checked by package name only, so a record with the same package but another
		// subscriber leads to an update, not a second row.
		ThridAppInfo appInfo=getThridAppInfo(thridAppInfo.getPackageName());
		if(appInfo!=null){
			// That update rewrites every row with this package name, including its subscriber and
			// password.
			updateThridAppInfo(thridAppInfo);
		}
		else{
			 insertThridAppInfo(thridAppInfo);
		}
	}

	@Override
	public void insertThridAppInfo(ThridAppInfo thridAppInfo) {
		ContentValues values=new ContentValues();
		values.put("packagename", AesUtil.encrypt(thridAppInfo.getPackageName()));
		values.put("subscriber", AesUtil.encrypt(thridAppInfo.getSubscriber()));
		values.put("subscriber_pass", AesUtil.encrypt(thridAppInfo.getSubscriberPass()));
		// msgtype is put as a plain int so that getThridAppInfoByAppType can match it without
		// encryption.
		values.put("msgtype", thridAppInfo.getMsgType());
		context.getContentResolver().insert(MainContentProvider.CONTENT_THIRDAPP_ADD, values);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void upateDevicesInfo(DevicesInfo devicesInfo) {
		ContentValues values=new ContentValues();
		values.put("company", AesUtil.encrypt(devicesInfo.getCompany()));
		values.put("devices_name", AesUtil.encrypt(devicesInfo.getDevicesName()));
		// The row is chosen by the object's own current name, so only company really changes; a
		// changed name would match no existing row.
		context.getContentResolver().update(MainContentProvider.CONTENT_DEVICES_UPDATE, values, "devices_name=?", new String[]{AesUtil.encrypt(devicesInfo.getDevicesName())});
	}

	@Override
	public void updateThridAppInfo(ThridAppInfo thridAppInfo) {
		ContentValues values=new ContentValues();
		values.put("packagename", AesUtil.encrypt(thridAppInfo.getPackageName()));
		values.put("subscriber", AesUtil.encrypt(thridAppInfo.getSubscriber()));
		values.put("subscriber_pass", AesUtil.encrypt(thridAppInfo.getSubscriberPass()));
		values.put("msgtype", thridAppInfo.getMsgType());
		// Rows are selected by encrypted package name alone, so every subscriber row under that
		// package gets these same values.
		context.getContentResolver().update(MainContentProvider.CONTENT_THIRDAPP_UPDATE, values, "packagename= ?", new String[]{AesUtil.encrypt(thridAppInfo.getPackageName())});
	}

}
