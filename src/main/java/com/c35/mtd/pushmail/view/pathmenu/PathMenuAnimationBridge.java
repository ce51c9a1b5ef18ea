/*
 * Adapts spring-animation end callbacks to the path-menu listener, passing position, item and view
 * through unchanged. Each call is skipped while the listener is null.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;

final class PathMenuAnimationBridge implements InterfaceSpringAnimation {
	final ViewPathMenu		menu;
	/**
	 * The listener is fixed at construction, so ViewPathMenu builds a new bridge whenever its
	 * listener changes.
	 */
	InterfacePathMenu	listener;

	public PathMenuAnimationBridge(final ViewPathMenu menu, final InterfacePathMenu listener) {
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public final void hideAnimEnd(final int position,
									final ViewImageExtend extend, final View view) {
		if (null != listener) {
			listener.onHideAnimEnd(position, extend, view);
		}
	}

	@Override
	public final void showAnimEnd(final int position, final ViewImageExtend extend, final View view) {
		if (null != listener) {
			listener.onShowAnimEnd(position, extend, view);
		}
	}
}
