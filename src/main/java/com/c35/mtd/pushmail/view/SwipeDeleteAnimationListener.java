/*
 * Finishes a message-row swipe-delete animation, with the row disabled throughout. The end passes
 * the item id, the cancel view's measured height and qei to waitDelete, resets the front
 * background, re-enables the row, then signals stopMoving.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class SwipeDeleteAnimationListener implements Animation.AnimationListener {
	final MessageListItemView itemView;

	SwipeDeleteAnimationListener(MessageListItemView view) {
		itemView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		itemView.mListener.waitDelete(itemView, itemView.itemId,
				itemView.mBackViewCancel.getMeasuredHeight(),
				itemView.qei);
		itemView.resetFrontBackground();
		itemView.setViewEnable(true);
		itemView.mListener.stopMoving();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		itemView.setViewEnable(false);
	}
}
