/*
 * Lays out like a plain LinearLayout and logs each layout, measure and size-change pass at error
 * level. A counter shared by all instances numbers the log tags, so the order of passes can be
 * followed across several layouts.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

/** 
* @ClassName: ResizeLayout 
* @Description: 用来调用onSizeChanged
*/

public class ResizeLayout extends LinearLayout {

	Context context;
	/**
	 * Static, so the numbering continues across every instance; each log line takes the next
	 * value.
	 */
	private static int count = 0;
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		Log.e("onLayout " + (count++), "=>OnLayout called! l=" + l + ", t="
				+ t + ",r=" + r + ",b=" + b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Log.e("onMeasure " + (count++),
				"=>onMeasure called! widthMeasureSpec=" + widthMeasureSpec
						+ ", heightMeasureSpec=" + heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("onSizeChanged " + (count++), "=>onResize called! w=" + w + ",h="
				+ h + ",oldw=" + oldw + ",oldh=" + oldh);
	}

}
