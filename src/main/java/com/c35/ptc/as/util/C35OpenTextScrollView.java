/*
 * A ScrollView that feeds every touch event to an externally supplied GestureDetector while still
 * scrolling normally; setGestureDetector must be called before any touch arrives, since both
 * overrides use the detector without a null check.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView 触摸事件在分发时同时交给GestureDetector处理
 *
 */
public class C35OpenTextScrollView extends ScrollView{

	GestureDetector gestureDetector;
	
	public C35OpenTextScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public C35OpenTextScrollView(final Context context) {
		super(context);
	}
	
	public C35OpenTextScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, then normal dispatch runs; returning true claims the
		// whole gesture whatever the children did.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Scrolling still happens here, but the reported result is the detector's.
		super.onTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	
	public void setGestureDetector( GestureDetector gestureDetector )
	{
		this.gestureDetector = gestureDetector;
	}

}
