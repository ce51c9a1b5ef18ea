/*
 * A scroll view whose scrolling can be switched off with setScrolling. While scrolling is on, it
 * takes over a touch stream only at the down event or when its gesture detector reports a gesture,
 * and only if ScrollView itself wants to intercept. Otherwise child views keep the events. While
 * scrolling is off, it never intercepts and swallows its own touch events without scrolling.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.c35.mtd.pushmail.Debug;

/**
 * A subclass of {@link ScrollView} that can enable/disable scrolling.
 */
public class ToggleScrollView extends ScrollView {

    private boolean mScrolling = true;
    
    private GestureDetector mDetector = null;

    public ToggleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is fed every intercepted event, so its listener decides which movements
        // count as a gesture.
        mDetector = new GestureDetector(new ToggleScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //如果没有发现手势则交由上级View处理
    	if (mScrolling) {
            final boolean intercept = super.onInterceptTouchEvent(ev);
            final boolean gesture = mDetector.onTouchEvent(ev);
            // Both results are computed before combining, so the detector sees the event even when
            // ScrollView declines.
            return (ev.getAction() == MotionEvent.ACTION_DOWN || gesture) && intercept;
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pass the event to the super class only if scrolling is enabled
    	boolean r = true;
    	try {
    		if (mScrolling) {
                r = super.onTouchEvent(ev);
            }
		} catch (Exception e) {
			// An exception from ScrollView's handling is logged and the event still counts as
			// handled.
			Debug.e("failfast", "failfast_AA", e);
		}
        return r;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }
}
