/*
 * Image view that forces itself visible whenever an animation is started on it or begins running,
 * and asks the whole window to redraw.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ViewImageExtend extends ImageView {
	private Animation	animation;

	public ViewImageExtend(final Context context) {
		super(context);
	}

	public ViewImageExtend(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewImageExtend(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		// This covers an item left GONE or INVISIBLE by an earlier hide.
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void startAnimation(final Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		this.setVisibility(View.VISIBLE);
		// Invalidating from the root redraws siblings and parents touched by the animation;
		// postInvalidate may also be called off the UI thread.
		getRootView().postInvalidate();
	}
}
