/*
 * Application subclass that installs CustomException with the application context at startup and
 * exposes itself through the static context field.
 */
package com.c35.ptc.as.activity;

import android.app.Application;
import android.content.Context;

import com.c35.ptc.as.util.CustomException;

public class CustomApplication extends Application{

	/** 
	CustomApplication的Instance 
	*/
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		CustomException.getInstance().init(getApplicationContext());
		context = this;
	}
}
