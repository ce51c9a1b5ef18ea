/*
 * Slides the visible layer of a desktop list item left off the row while fading it: the back layer
 * when the bean is deleted, the front layer otherwise. Distance, duration and starting alpha all
 * come from how far that layer is already scrolled. DeskTopSlideBackAnimationListener finishes the
 * work when the set ends.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class DeskTopSlideBackRunnable implements Runnable {
	final DeskTopListItemView itemView;

	DeskTopSlideBackRunnable(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	public void run() {
		int currentScrollX = 0;
		long duration = 0;

		if (!itemView.mBean.isDeleted()) {
			currentScrollX = itemView.mFontLl.getScrollX();
		} else {
			currentScrollX = itemView.mBackLl.getScrollX();
		}

		duration = itemView.getFlyOutAnimTime(itemView.itemWidth
				- currentScrollX);

		if (duration < 0) {
			duration = 0;
		}

		final AnimationSet as = new AnimationSet(true);

		// Moves left by the remaining width, e.g. itemWidth 480 and scrollX 100 give -380.
		TranslateAnimation outAnim = new TranslateAnimation(0, -itemView.itemWidth
				+ currentScrollX, 0, 0);
		outAnim.setRepeatMode(0);
		outAnim.setInterpolator(new LinearInterpolator());
		outAnim.setDuration(duration);

		int cancelAlpha = itemView.getAlphaByDistence(itemView.itemWidth
				- currentScrollX);
		// Rescales a 0–255 alpha to whole percent with integer division, e.g. 200 becomes 78, so
		// the fade runs from 0.78 to 0.
		cancelAlpha = cancelAlpha * 100 / 255;
		Animation alphaAnim = new AlphaAnimation(cancelAlpha * 0.01f, 0.0f);
		alphaAnim.setDuration(duration);

		as.addAnimation(alphaAnim);
		as.addAnimation(outAnim);
		as.setDuration(duration);
		as.setAnimationListener(new DeskTopSlideBackAnimationListener(
				DeskTopSlideBackRunnable.this));

		if (!itemView.mBean.isDeleted()) {
			itemView.mFontLl.startAnimation(as);
		} else {
			itemView.mBackLl.startAnimation(as);
		}
	}
}
