/*
 * Slides the visible layer of a desktop list item right off the row while fading it, choosing the
 * back layer for a deleted bean and the front one otherwise. Distance and duration cover only what
 * remains after the current scroll. DeskTopSlideOutAnimationListener handles the row once the set
 * ends.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class DeskTopSlideOutRunnable implements Runnable {
	final DeskTopListItemView itemView;

	DeskTopSlideOutRunnable(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void run() {
		int currentScrollX = 0;
		if (!itemView.mBean.isDeleted()) {
			currentScrollX = itemView.mFontLl.getScrollX();
		} else {
			currentScrollX = itemView.mBackLl.getScrollX();
		}
		long duration = itemView.getFlyOutAnimTime(itemView.itemWidth
				+ currentScrollX);
		if (duration < 0) {
			duration = 0;
		}
		final AnimationSet as = new AnimationSet(true);

		// A scrollX of -100 on a 480-wide row means 100 px already dragged right, so the layer
		// moves the remaining 380.
		TranslateAnimation outAnim = new TranslateAnimation(0,
				itemView.itemWidth + currentScrollX, 0, 0);
		outAnim.setRepeatMode(0);
		outAnim.setInterpolator(new LinearInterpolator());
		outAnim.setDuration(duration);

		// The starting alpha depends on the distance already dragged, which is -scrollX.
		int cancelAlpha = itemView.getAlphaByDistence(-currentScrollX);
		cancelAlpha = cancelAlpha * 100 / 255;
		Animation alphaAnim = new AlphaAnimation(cancelAlpha * 0.01f, 0.0f);
		alphaAnim.setDuration(duration);

		as.addAnimation(alphaAnim);
		as.addAnimation(outAnim);
		as.setDuration(duration);
		as.setAnimationListener(new DeskTopSlideOutAnimationListener(
				DeskTopSlideOutRunnable.this));

		if (!itemView.mBean.isDeleted()) {
			itemView.mFontLl.startAnimation(as);
		} else {
			itemView.mBackLl.startAnimation(as);
		}

	}
}
