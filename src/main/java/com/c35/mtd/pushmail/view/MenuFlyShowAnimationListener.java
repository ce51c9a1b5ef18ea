/*
 * Drives a message row through its menu-show animation: the row is disabled at start. At the end
 * the listener gets onMenuShow with the item id, the front background is reset, the row is
 * re-enabled and stopMoving is signalled last.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class MenuFlyShowAnimationListener implements Animation.AnimationListener {
	final MessageListItemView itemView;

	MenuFlyShowAnimationListener(MessageListItemView view) {
		itemView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		itemView.mListener.onMenuShow(itemView, itemView.itemId);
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
