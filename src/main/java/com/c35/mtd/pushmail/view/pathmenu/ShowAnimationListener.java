/*
 * Animation listener for an item's show animation that reports only the end to the
 * spring-animation callback. Unlike the hide listener, it leaves visibility alone at the start.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	private final InterfaceSpringAnimation		listener;
	private final int						position;
	private final ViewImageExtend			extend;
	private final View						view;

	ShowAnimationListener(final InterfaceSpringAnimation listener,
			final int position, final ViewImageExtend extend, final View view) {
		this.listener = listener;
		this.position = position;
		this.extend = extend;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// With a null callback the end event is dropped.
		if (null != listener) {
			listener.showAnimEnd(position, extend, view);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
