/*
 * Animation listener for an item's hide animation. It makes the item visible when the animation
 * starts and reports the end to the spring-animation callback, along with the stored position and
 * views.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	private final ViewImageExtend			extend;
	private final InterfaceSpringAnimation		listener;
	private final int						position;
	private final View						view;

	HideAnimationListener(final ViewImageExtend extend,
			final InterfaceSpringAnimation listener, final int position, final View view) {
		this.extend = extend;
		this.listener = listener;
		this.position = position;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// A null callback is allowed; the end event is then dropped.
		if (null != listener) {
			listener.hideAnimEnd(position, extend, view);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		// The item may be hidden beforehand, so it is shown here to keep the animation visible.
		extend.setVisibility(View.VISIBLE);
	}
}
