/*
 * At the animation's end the listener is told the menu is showing for itemId, and the front
 * background is reset before stopMoving; the row stays disabled for the whole animation.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

/**
 * Same as MenuFlyShowAnimationListener, except that stopMoving is signalled before the row is
 * re-enabled.
 */
final class MenuShowStopAnimationListener implements Animation.AnimationListener {
	final MessageListItemView itemView;

	MenuShowStopAnimationListener(MessageListItemView view) {
		itemView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		itemView.mListener.onMenuShow(itemView, itemView.itemId);
		itemView.resetFrontBackground();
		itemView.mListener.stopMoving();
		// Re-enabling last means the row is still disabled while stopMoving runs.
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
