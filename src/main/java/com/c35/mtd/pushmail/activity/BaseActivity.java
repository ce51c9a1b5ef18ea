/*
 * Base screen for the app's activities. onCreate measures the screen, sets rotation from the
 * current account's auto-rotate setting, and counts the live instance in a static counter that
 * drives a shared alive flag. onDestroy lowers that count. onResume and onPause set a global
 * inbox-front flag, and onResume applies the rotation rule again. A configuration change reapplies
 * the account's language, and subclasses can use helpers for full screen and hiding the keyboard.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.util.Utility;

public class BaseActivity extends Activity {

	static final String TAG = "BaseActivity";
	static final String PACKAGE = "com.c35.mtd.pushmail.activity";

	/**
	 * 判断Activity是否处于活动状态
	 */
	private static boolean isAlive=false;
	/**
	 * Shared by every subclass, so isAlive stays true while any instance is alive; e.g. two
	 * screens open and one destroyed leaves the count at 1 and the flag true.
	 */
	private static int sAliveCount = 0;
    int mScreenWidth;
    int mScreenHeight;

    /**
     * 判断Activity是否处于活动状态
     */
	public static boolean isAlive() {
		return isAlive;
	}
    /**
     * 设置Activity的活动状态
     */
	public static void setAlive(boolean alive) {
		BaseActivity.isAlive = alive;
	}

    /**
     * Pixel size of the default display, read only from onCreate, so the values are not refreshed
     * when the screen rotates later.
     */
    void calcScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * Window features must be requested before content is set, so callers need to run this before
     * setContentView.
     */
    void fullScreen() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//设置语言环境
		Account eAccount = EmailApplication.getCurrentAccount();
		// With no current account, the language is left as it is.
		if (eAccount != null) {
			Utility.setLanguage(eAccount.getLanguage());
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		calcScreenSize();
		//设置屏幕旋转
		if (EmailApplication.getCurrentAccount() != null) {
			// Sensor lets the screen follow device rotation; otherwise it is locked to portrait.
			if (EmailApplication.getCurrentAccount().isScreenAutoChange())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		sAliveCount++;
		try {
			if (isAlive == false) {
				isAlive = true;
			}
		} catch (RuntimeException e) {
			Debug.e(TAG, "failfast_AA",e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The shared flag is cleared only when the last live instance is destroyed.
		if (--sAliveCount <= 0) {
			// Clamped so an extra destroy cannot leave the count negative.
			sAliveCount = 0;
			isAlive = false;
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Any pausing subclass clears the flag, and the next resumed one sets it again.
		GlobalVariable.setInboxFront(false);
		super.onPause();
	}
	@Override
	protected void onResume() {
		GlobalVariable.setInboxFront(true);
        // Reapplied on each resume, so a changed rotation setting takes effect when a screen comes
        // back.
        if (EmailApplication.getCurrentAccount()!=null) {
			if (EmailApplication.getCurrentAccount().isScreenAutoChange())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        }
		super.onResume();
	}

	/** 隐藏软键盘 */
	void hideKeyboard() {
		View focus = getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
		}
	}
}
