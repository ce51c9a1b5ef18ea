/*
 * Base animation set whose constructor picks the shrink or enlarge hook from the direction, then
 * sets one duration for the whole set. The stored direction is public so views can read it when
 * the animation ends.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class AnimationZoom extends AnimationSet {
	public Direction	direction;

	public AnimationZoom(final Direction direction, final long duration,
			final View[] views) {
		// The argument true makes the child animations share this set's interpolator.
		super(true);
		this.direction = direction;
		switch (this.direction) {
		case HIDE:
			// These hooks run inside the superclass constructor, before any subclass field is
			// assigned, so overrides must not read their own fields.
			addShrinkAnimation(views);
			break;
		case SHOW:
			addEnlargeAnimation(views);
			break;
		default:
			break;
		}
		setDuration(duration);
	}

	protected abstract void addEnlargeAnimation(final View[] views);

	protected abstract void addShrinkAnimation(final View[] views);

	public enum Direction {
		HIDE, SHOW
	}
}
