/*
 * Animation callback for a SearchAdapter that acts only when an animation begins, asking the
 * adapter to update its list position; end and repeat events do nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.view.animation.Animation;

final class AnimationStartListener implements Animation.AnimationListener {
	final SearchAdapter adapter;

    AnimationStartListener(final SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		adapter.updateListPosition();
	}
}
