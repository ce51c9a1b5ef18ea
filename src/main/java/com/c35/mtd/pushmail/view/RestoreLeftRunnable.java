package com.c35.mtd.pushmail.view;

/**
 * Slides a desktop item that was dragged to the left, but not far enough, back to its place.
 */
final class RestoreLeftRunnable implements Runnable {
	final DeskTopListItemView itemView;

	RestoreLeftRunnable(final DeskTopListItemView itemView) {
		this.itemView = itemView;
	}

	public void run() {
		RestoreRightRunnable.restore(itemView);
	}
}
