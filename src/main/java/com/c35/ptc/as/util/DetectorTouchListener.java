/*
 * Passes each touch on the view to the activity's detector and returns its result, which tells
 * Android whether the event was consumed.
 */
package com.c35.ptc.as.util;

import android.view.MotionEvent;
import android.view.View;

final class DetectorTouchListener implements View.OnTouchListener {

	final C35OpenUpDataVersionActivity activity;

	DetectorTouchListener(final C35OpenUpDataVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return activity.detector.onTouchEvent(event);
	}
}
