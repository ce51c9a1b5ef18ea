/*
 * Listens for phone call state changes and moves the application's floating windows out of view
 * during a call. Each new state is stored in EmailApplication.telephoneState. Ringing and off-hook
 * push the shared layout parameters far upward, and idle returns them to y 0 with a height chosen
 * by screen density. Every change edits the one shared EmailApplication.wmParams object and
 * applies it to all views in EmailApplication.messageMap, and exceptions are logged rather than
 * thrown.
 */
package com.c35.mtd.pushmail;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

/**
 * 处理 来电、拨打、接收电话焦点浮窗的关闭与开启
 * 
 */
final class CallStateListener extends PhoneStateListener {
	
	final EmailApplication application;
	
	private CallStateListener(final EmailApplication application) {
		this.application = application;
	}
	
	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	CallStateListener(final EmailApplication application, final byte unused) {
		this(application);
	}
    
	/**
	 * 用给定的布局参数更新所有浮窗
	 */
	private static void updateAllViewLayouts(final WindowManager.LayoutParams param) {
    	
    	// The same params object is applied to every floating view, so they all share one position
    	// and height.
    	for(View _view : EmailApplication.messageMap.values()) {
    		
    		EmailApplication.mWindowManager.updateViewLayout(_view, param);
    	}
    }
	
	@Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        	
        /*
         * CALL_STATE_IDLE 挂机（空闲）
         * CALL_STATE_RINGING 响铃（来电）
         * CALL_STATE_OFFHOOK 摘机（接听）
         */
        switch(state) {
		     case TelephonyManager.CALL_STATE_IDLE:
			        try {
			        	
			        	Debug.d("dev_mail", "CALL_STATE_IDLE ******************** 挂机 *************");
						EmailApplication.telephoneState = TelephonyManager.CALL_STATE_IDLE;
						Debug.d("dev_mail", "myFV = " + EmailApplication.myFV);
						// Layouts are restored only when myFV is set; otherwise only the idle
						// state is recorded.
						if(EmailApplication.myFV != null) {
							EmailApplication.wmParams.y = 0;
							// Height is chosen from density: 1.5 or lower gives 540, above 1.5 up
							// to 2 gives 720, and anything higher, such as 3.0, gives 1080.
							if (EmailApplication.density <= 1.5) {
								EmailApplication.wmParams.height = 540;
							} else if (EmailApplication.density <= 2) {
								EmailApplication.wmParams.height = 720;		
							} else {
								EmailApplication.wmParams.height = 1080;
							}
							updateAllViewLayouts(EmailApplication.wmParams);
						}
					} catch (Exception e) {
						
						// Exceptions are caught so that a failed layout update cannot escape the
						// telephony callback.
						Debug.e("FFA", "onCallStateChanged" + e.getMessage(), e);
					}
				break;
		     case TelephonyManager.CALL_STATE_RINGING:
		        	try {
		        		Debug.d("dev_mail", "CALL_STATE_RINGING ****************** 响铃 **********************");
						EmailApplication.telephoneState = TelephonyManager.CALL_STATE_RINGING;
						// This branch also checks wmParams for null before moving the windows.
						if(EmailApplication.myFV != null && EmailApplication.wmParams != null) {
							
							// Setting y to -8000 shifts the windows well above the visible screen,
							// hiding them during ringing without removing them.
							EmailApplication.wmParams.y = -8000;
							updateAllViewLayouts(EmailApplication.wmParams);
						}
						Debug.d("dev_mail", "响铃时 wmParams.x=" + EmailApplication.wmParams.x + " wmParams.y=" + EmailApplication.wmParams.y);
					} catch (Exception e) {
						Debug.e("FFA", "onCallStateChanged" + e.getMessage(), e);
					}     
		     break;
		     case TelephonyManager.CALL_STATE_OFFHOOK:
		        	try {
		        		Debug.d("dev_mail", "CALL_STATE_OFFHOOK ****************** 摘机 **********************");
						EmailApplication.telephoneState = TelephonyManager.CALL_STATE_OFFHOOK;
						if(EmailApplication.myFV != null) {
							
							// The same -8000 offset as ringing keeps the windows hidden once the
							// call is answered.
							EmailApplication.wmParams.y = -8000;
							updateAllViewLayouts(EmailApplication.wmParams);
						}
						Debug.d("dev_mail", "接听时 wmParams.x=" + EmailApplication.wmParams.x + " wmParams.y=" + EmailApplication.wmParams.y);
					} catch (Exception e) {
						Debug.e("FFA", "onCallStateChanged" + e.getMessage(), e);
					}     
		     break;
        }
    }
}
