/*
 * Focus listener that clears the feedback text and sets its colour to black on every focus change,
 * whether focus is gained or lost.
 */
package com.c35.mtd.pushmail.activity;

import android.graphics.Color;
import android.view.View;

final class FeedBackFocusListener implements View.OnFocusChangeListener {

	final FeedBack activity;
	
	FeedBackFocusListener(FeedBack activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean b) {
		activity.editText.setText("");
		activity.editText.setTextColor(Color.BLACK);
	}
}
