/*
 * Switches local mail storage between the SD card (type 2) and phone storage (type 1) as media is
 * mounted or removed. On mount it moves storage to the card, reopens MessageList if the inbox was
 * in front, and sets type 2 unless already set. On unmount, bad removal or removal it sets type 1
 * and moves storage off the card unless the type is already 1. Unless one of those early returns
 * is taken, the broadcast ends by exiting the app.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.widget.PushMailWidget;

/**
 * <pre>
 * 功能说明：SD卡被挂载与卸载时的处理
 * </pre>
 * 
 */
public class SDCardChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "SDCardChangeReceiver";

	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		String action = intent.getAction();
		Debug.v(TAG, "StorageReceiver: " + intent.toString());
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			Debug.v(TAG, "SD ready!!!mContext.toString() is " + mContext.toString());

			// The directory switch and the MessageList start run before the type check, so they
			// happen on every mount even when the type is already 2.
			StoreDirectory.changeMOVICARD2SdCard(mContext);
			
			if (GlobalVariable.isInboxFront()) {
				Intent intent2 = new Intent();
				intent2.setClass(context, MessageList.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}

			Debug.i(TAG, "GlobalVariable.isInboxFront()===" + GlobalVariable.isInboxFront());

			Debug.i(TAG, "GlobalVariable.getLocalStoreType()===" + GlobalVariable.getLocalStoreType());

			// 2: SD卡存储
			if (GlobalVariable.getLocalStoreType() == 2) {
				return;
			}

			Debug.i(TAG, "change to SDCARD!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			GlobalVariable.setLocalStoreType(2);

			PushMailWidget.forceUpdate();

		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
				|| Intent.ACTION_MEDIA_REMOVED.equals(action)) {

			Debug.v(TAG, "SD gone!!!");

			// 1: 机身存储
			if (GlobalVariable.getLocalStoreType() == 1) {
				return;
			}

			// The type is set to 1 before the directories are switched away from the card.
			GlobalVariable.setLocalStoreType(1);

			StoreDirectory.changeSdCard2Other(mContext);

			Debug.i(TAG, "change to MOVICARD!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}

		// Reached after a switch in either direction or for any other action, and exits the app.
		ActivityStackManager.getInstance().exitApp();
	}

}
