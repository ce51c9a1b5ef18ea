/*
 * Ends a DeskTopSlideBackRunnable animation: the row is disabled while it runs, then either
 * backCancelViewAlphaShow is called or, for a deleted bean, onRemove fires and only that branch
 * re-enables the row.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class DeskTopSlideBackAnimationListener implements Animation.AnimationListener {
	final DeskTopSlideBackRunnable runnable;

	DeskTopSlideBackAnimationListener(final DeskTopSlideBackRunnable runnable) {
		this.runnable = runnable;
	}

	public void onAnimationEnd(Animation animation) {

		if (!runnable.itemView.mBean.isDeleted()) {
			runnable.itemView.backCancelViewAlphaShow();
		} else {
			runnable.itemView.mListener.onRemove(runnable.itemView.mBean);
			runnable.itemView.setViewEnable(true);
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {
		runnable.itemView.setViewEnable(false);
	}
}
