package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

/**
 * Ends the swipe-out of a kept item: once the delete/undo face has faded in, the message counts
 * as deleted (pending) and the listener is told.
 */
final class BackAlphaAnimationListener implements Animation.AnimationListener {
	final DeskTopListItemView itemView;

	BackAlphaAnimationListener(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	public void onAnimationEnd(Animation animation) {
		itemView.mBean.setDeleted(true);
		if (itemView.mListener != null) {
			itemView.mListener.onDeleted(itemView.mBean);
		}
		itemView.setViewEnable(true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		itemView.setViewEnable(false);
	}
}
