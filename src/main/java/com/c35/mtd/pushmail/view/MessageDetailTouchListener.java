/*
 * Records where a touch on the message detail view goes down and logs the down and up coordinates.
 * The down position is stored on the fragment, so other fragment code can read it.
 */
package com.c35.mtd.pushmail.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class MessageDetailTouchListener implements android.view.View.OnTouchListener {
	final MessageDetailFragment fragment;
	
	MessageDetailTouchListener(MessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stored on the fragment so the matching ACTION_UP can measure from this point.
			fragment.lastPositionX = event.getX();
			fragment.lastPositionY = event.getY();
			Log.d("MessageDetailFragment", " ACTION_DOWN lastPositionX"+fragment.lastPositionX);
			Log.d("MessageDetailFragment", " ACTION_DOWN lastPositionY"+fragment.lastPositionY);
			break;
		case MotionEvent.ACTION_UP:
			// Absolute distances between the down and up points, for example a down at x 100 and
			// an up at x 40 give 60.
			float offsetX = Math.abs(fragment.lastPositionX - event.getX());
			float offsetY = Math.abs(fragment.lastPositionY - event.getY());
			Log.d("MessageDetailFragment", " ACTION_UP lastPositionX"+event.getX());
			Log.d("MessageDetailFragment", " ACTION_UP lastPositionY"+event.getY());
			break;

		default:
			break;
		}
		
		// Returning false leaves the event to the view's other handlers, so taps and scrolling
		// still work.
		return false;
	}
}
