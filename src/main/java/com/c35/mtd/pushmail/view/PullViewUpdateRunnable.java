/*
 * Wraps one call to the held PullView's updateView as a Runnable.
 */
package com.c35.mtd.pushmail.view;

final class PullViewUpdateRunnable implements Runnable {
	final PullView view;

	PullViewUpdateRunnable(PullView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.updateView();
	}
}
