package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

/**
 * Ends the undo slide of a desktop item: the message is kept again and the listener is told.
 */
final class DeskTopUndoAnimationListener implements Animation.AnimationListener {
	final DeskTopListItemView itemView;

	DeskTopUndoAnimationListener(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	public void onAnimationEnd(Animation animation) {
		if (itemView.mListener != null) {
			itemView.mListener.onUndo(itemView.mBean);
		}
		itemView.setViewEnable(true);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		itemView.setViewEnable(false);
	}
}
