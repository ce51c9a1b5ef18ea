/*
 * Shows a standalone upgrade screen for the C35OpenAttachment passed in the intent extra
 * "attachment": its display name plus version, its description, and download and cancel buttons.
 * onCreate must read the attachment before building the view, because iniView dereferences it
 * straight away, and must create the detector first so iniView can hand it to the scroll view.
 * When the attachment's force flag is "1", the cancel button is hidden and Back sends the user to
 * the home screen instead of leaving the page. The gesture callbacks do nothing and return false,
 * so touches are passed on rather than consumed here.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.BaseActivity;

/** 单独升级页面
 * 
 *
 */
public class C35OpenUpDataVersionActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener{
   
	GestureDetector detector;
	C35OpenTextScrollView scroll;
	
	/**
	 * Set once in iniView from the attachment and read again by onKeyDown.
	 */
	boolean isForceUpdate;
	
	C35OpenAttachment mAttachment;
	private String packageName;
	
	Context context = this;
	
    /**
     * Built when the activity is constructed, so it already exists when iniView attaches it to the
     * scroll view.
     */
    private View.OnTouchListener onTouchListener = new DetectorTouchListener(this);
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_openup_update_version);
		
		getValueFom();
		
		// Must run before iniView, which passes this detector to the scroll view; this activity is
		// the listener.
		detector = new GestureDetector(this);		
		iniView();
	}
	
	 /**
	   * @Description:获取邮件update对象
	   */
	  private void getValueFom() {
	    Intent _intent = getIntent();
	    if(_intent != null)
	    {
	    	// Stays null if the extra is missing, and iniView then fails on its first call to
	    	// mAttachment.
	    	mAttachment = (C35OpenAttachment)_intent.getSerializableExtra("attachment");
	    	 Log.v("tag", "---->>>>>>>>>intent mAttachment>>>>>>>>>"+mAttachment);
	    }
	    
	   
	  }
	  
	  	
	  
	  /**
	   * Launches the home screen on top without finishing the caller, so the upgrade page stays in
	   * the back stack.
	   */
	  public static void goHome(Context mContext) {  
	        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);  
	        mHomeIntent.addCategory(Intent.CATEGORY_HOME);  
	        mContext.startActivity(mHomeIntent);  
	    }  
	  
	private void iniView()
	{
		// Only the exact string "1" means forced; any other value, such as "0", leaves the cancel
		// button and normal Back behaviour.
		isForceUpdate = mAttachment.getForce().equals("1");
		
		scroll = (C35OpenTextScrollView)findViewById(R.id.as_openup_update_text_scroll);
		 Log.v("tag", " >>>>>>>onTouchListener>>>>== null>>>>"+onTouchListener);
		scroll.setOnTouchListener(onTouchListener);
		scroll.setGestureDetector(detector);
		
		TextView mAsOpenUpdateName = (TextView)findViewById(R.id.as_openup_update_name);
		
		// Name and version are joined with no separator, so a display name "Mail" and version
		// "2.1" show as "Mail2.1".
		packageName = mAttachment.getDisplayName() + mAttachment.getSoftVer();
		Log.v("tag", "------>>>>>>>>packageName>>>>>"+packageName);

		mAsOpenUpdateName.setText(packageName);
		String detail = mAttachment.getDesc();
		
		Log.v("tag", "-------->>>>>>>>detail>>"+detail);
		
		TextView mAsOpenUpdateDetail = (TextView)findViewById(R.id.as_openup_update_detail);
		mAsOpenUpdateDetail.setText(detail);
		
		Button updownload = (Button)findViewById(R.id.cofirm_download);
	    Button cancelupdate = (Button)findViewById(R.id.cancel_update);
	    
	    // With a forced upgrade the only way out of this page is the download button or the home
	    // screen.
	    if(isForceUpdate)//若强制升级
	    {
	    	cancelupdate.setVisibility(View.GONE);
	    }
	    
		updownload.setOnClickListener(new DownloadClickListener(this));
	    cancelupdate.setOnClickListener(new CancelUpdateClickListener(this));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	 @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  // Touches that reach the activity itself go to the same detector the scroll view uses.
		  return detector.onTouchEvent(event);
	  } 
	 
	 @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result;
	    // A repeat count of 0 reacts to the first press only, ignoring auto-repeats from a held
	    // key; startTracking lets the framework follow the key up to its release.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0 && isForceUpdate) {
	      event.startTracking();
	      goHome(context);
	      result = true;
	    } else {
	      result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	  }
	 
	
}
