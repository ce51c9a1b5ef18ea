/*
 * Claims a scroll gesture only when its vertical step outweighs its horizontal one: e.g. dx 3 and
 * dy 10 returns true, while equal steps return false. Any exception is logged and treated as
 * false.
 */
package com.c35.mtd.pushmail.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.c35.mtd.pushmail.Debug;

final class ToggleScrollGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final ToggleScrollView view;

	ToggleScrollGestureListener(final ToggleScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = false;
		try {
			result = (Math.abs(distanceY) > Math.abs(distanceX));
		} catch (Exception e) {
			Debug.e("failfast", "failfast_AA", e);
		}
		return result;
	}
}
