/*
 * Finishes a message-row swipe-cancel animation, with the row disabled while it runs. At the end
 * waitDelete gets the item id, the cancel view's measured height and qei, and the front background
 * is reset. Then stopMoving is signalled, and the row is restored to full alpha 255 and
 * re-enabled.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class SwipeCancelAnimationListener implements Animation.AnimationListener {
	final MessageListItemView itemView;

	SwipeCancelAnimationListener(MessageListItemView view) {
		itemView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		itemView.mListener.waitDelete(itemView, itemView.itemId,
				itemView.mBackViewCancel.getMeasuredHeight(),
				itemView.qei);
		itemView.resetFrontBackground();
		itemView.mListener.stopMoving();
		itemView.setBackCancelViewAlpha(255);
		itemView.setViewEnable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		itemView.setViewEnable(false);
	}
}
