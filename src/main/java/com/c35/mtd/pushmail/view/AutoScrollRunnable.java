/*
 * Animates a PullView by a given distance over 300 ms with a Scroller. It posts itself each frame
 * and moves the view by the change since the last frame. When the scroll ends it clears
 * mIsAutoScroller and calls onRestore.
 */
package com.c35.mtd.pushmail.view;

import android.widget.Scroller;

final class AutoScrollRunnable implements Runnable {
	private int scrollOffset;
	final PullView pullView;
	private Scroller scroller;

	private AutoScrollRunnable(PullView view) {
		pullView = view;
		scroller = new Scroller(view.getContext());
	}

	public void startAutoScroll(int scrollDistance) {
		int distance = scrollDistance;
		// A zero distance becomes -1, giving the Scroller a one-pixel move to finish.
		if (scrollDistance == 0) {
			distance = scrollDistance - 1;
		}
		pullView.removeCallbacks(this);
		scrollOffset = 0;
		scroller.startScroll(0, 0, 0, -distance, 300);
		pullView.mIsAutoScroller = true;
		pullView.post(this);
	}

	@Override
	public void run() {
		boolean more = scroller.computeScrollOffset();
		int currentY = scroller.getCurrY();
		// Delta from the previous frame, e.g. currY going 0, -30, -70 yields moves of 30 then 40.
		int delta = scrollOffset - currentY;
		pullView.move(delta, false);
		pullView.updateView();

		if (more) {
			scrollOffset = currentY;
			pullView.post(this);
		} else {
			pullView.mIsAutoScroller = false;
			pullView.removeCallbacks(this);
			if (pullView.mListener != null) {
				pullView.mListener.onRestore();
			}
		}
	}

	/* synthetic */AutoScrollRunnable(final PullView view, final byte _difmiss) {
		this(view);
	}
}
