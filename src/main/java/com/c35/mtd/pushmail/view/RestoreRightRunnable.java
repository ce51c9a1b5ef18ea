package com.c35.mtd.pushmail.view;

import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Slides a desktop item that was dragged to the right, but not far enough, back to its place.
 */
final class RestoreRightRunnable implements Runnable {
	final DeskTopListItemView itemView;

	RestoreRightRunnable(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	public void run() {
		restore(itemView);
	}

	/**
	 * Puts the dragged face (the front, or the back of a deleted item) back at scroll 0 and
	 * animates it from where the finger left it. The front gets its full alpha back.
	 */
	static void restore(DeskTopListItemView itemView) {
		LinearLayout target = itemView.mBean.isDeleted() ? itemView.mBackLl : itemView.mFontLl;
		int scrollX = target.getScrollX();
		if (!itemView.mBean.isDeleted()) {
			itemView.setFrontViewAlpha(0);
		}
		// A tap leaves nothing to restore; the faces stay as a click (undo) may have set them.
		if (scrollX == 0) {
			return;
		}
		if (itemView.mBean.isDeleted()) {
			itemView.showBackView();
		} else {
			itemView.showFontView();
		}
		if (itemView.itemWidth == 0) {
			return;
		}
		// Content scrolled by scrollX is drawn shifted by -scrollX; the animation starts there.
		TranslateAnimation back = new TranslateAnimation(-scrollX, 0, 0, 0);
		back.setDuration(Math.max(0, itemView.getFlyOutAnimTime(Math.abs(scrollX))));
		target.startAnimation(back);
	}
}
