/*
 * WebView that is not focusable in touch mode and pauses or resumes itself as its window is hidden
 * or shown. It destroys itself on detach if it was last hidden, and reports whether it can still
 * scroll horizontally.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.c35.mtd.pushmail.Debug;

import java.lang.reflect.Method;

public class C35WebView extends WebView {

	public C35WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusableInTouchMode(false);
	}

	public interface SlideListener {
		public void onToLeftEdge();

		public void onToRightEdge();
	}

	private SlideListener slideListener;

	/**
	 * A negative testMethod asks about scrolling left, otherwise right. A range of 0 means the
	 * content fits, so the result is false; with range 300 and offset 299, rightward returns
	 * false.
	 */
	public boolean canScrollHor(float testMethod) {

		int offset = computeHorizontalScrollOffset();

		int range = computeHorizontalScrollRange()
				- computeHorizontalScrollExtent();

		if (range == 0) {
			return false;
		}

		if (testMethod < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}
	
	/**
	 * Set while the window is GONE, so detaching then also destroys the view.
	 */
	private boolean is_gone = false;
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (is_gone) {
			try {
				this.destroy();
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		try {
			super.onWindowVisibilityChanged(visibility);
			if (visibility == View.GONE) {
				// pauseTimers also stops timers for every WebView in the process.
				Method pause = WebView.class.getMethod("onPause");
				pause.invoke(this);
				pauseTimers();
				is_gone = true;
			} else if (visibility == View.VISIBLE) {
				Method resume = WebView.class.getMethod("onResume");
				resume.invoke(this);
				resumeTimers();
				is_gone = false;
			}
		} catch (Exception e) {
			Debug.w("C35WebView", "failfast_AA", e);
		}
	}
	

	public void setSlideListener(SlideListener listener) {
		slideListener = listener;
	}

}
