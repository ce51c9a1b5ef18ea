/*
 * Relative layout that remembers the last animation started on it. When that animation is an
 * AnimationZoom, the layout becomes visible as it starts, and on end it stays visible for SHOW or
 * is set to GONE for HIDE.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class ViewShrinkRelativeLayout extends RelativeLayout {
	private Animation	animation;

	public ViewShrinkRelativeLayout(final Context context) {
		super(context);
	}

	public ViewShrinkRelativeLayout(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Any other animation type leaves visibility unchanged at the end.
		if (animation instanceof AnimationZoom) {
			this.setVisibility(((AnimationZoom) animation).direction == AnimationZoom.Direction.SHOW ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		// This is needed so a layout previously GONE after a hide can be seen while a show
		// animation runs.
		if (animation instanceof AnimationZoom)
			this.setVisibility(View.VISIBLE);
	}

	@Override
	public void startAnimation(final Animation animation) {
		super.startAnimation(animation);
		// The start and end hooks read this field to pick the visibility, so it must hold the
		// animation currently running.
		this.animation = animation;
		getRootView().postInvalidate();
	}
}
