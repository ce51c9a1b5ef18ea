package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that also feeds its touches to a gesture detector, so a sideways fling over the
 * scrolled text still reaches the screen's gesture handling.
 */
public class FriendlyScrollView extends ScrollView {

	private GestureDetector mGestureDetector;

	public FriendlyScrollView(Context context) {
		super(context);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, also those a child consumes.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
