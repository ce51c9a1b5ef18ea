/*
 * Runnable that smoothly scrolls the compose scroll view so the given view's top sits 5 pixels
 * below the visible top.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ScrollToViewTask implements Runnable
{
	final MessageCompose	compose;
	private final View		view;

	ScrollToViewTask(MessageCompose compose, View view)
	{
		this.compose = compose;
		this.view = view;
	}

	@Override
	public final void run()
	{
		compose.scrollview.smoothScrollTo(0, view.getTop() - 5);
	}
}
