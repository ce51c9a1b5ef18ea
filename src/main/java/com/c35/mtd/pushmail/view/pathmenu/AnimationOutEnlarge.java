/*
 * Builds a hide-direction zoom set that grows its target to three times its size about its own
 * centre while fading it out. The show branch adds nothing, and the view array is empty and never
 * read.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationOutEnlarge extends AnimationZoom {
	public AnimationOutEnlarge(final int duration) {
		super(Direction.HIDE, duration, new View[0]);
	}

	@Override
	protected void addEnlargeAnimation(final View[] views) {
	}

	@Override
	protected void addShrinkAnimation(final View[] views) {
		// Scaling is relative to the view itself at 0.5 on both axes, so it grows evenly from its
		// centre.
		addAnimation(new ScaleAnimation(1.0F, 3.0F, 1.0F, 3.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F));
		addAnimation(new AlphaAnimation(1.0F, 0.0F));
	}
}
