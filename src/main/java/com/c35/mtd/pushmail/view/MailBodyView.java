/*
 * Toggles its ToggleScrollView's scrolling from touches, while still passing every event on to its
 * children.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.c35.mtd.pushmail.R;

public class MailBodyView extends LinearLayout {

	private ToggleScrollView mToggleScrollView;
	
	public MailBodyView(Context context) {
		super(context);
	}

	public MailBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// This lookup runs on every event, so the view with this id must be a ToggleScrollView
		// inside this layout.
		mToggleScrollView = (ToggleScrollView) findViewById(R.id.reading_mail_scroll);
		
		// Lifting the last finger always re-enables scrolling, even if the second finger never
		// sent its own up event.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mToggleScrollView.setScrolling(true);
		}
		
		// a second finger going down stops scrolling, lifting it again allows it
		if (ev.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
			mToggleScrollView.setScrolling(false);
		} else if (ev.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
			mToggleScrollView.setScrolling(true);
		}
		
		return super.dispatchTouchEvent(ev);
	}


}
