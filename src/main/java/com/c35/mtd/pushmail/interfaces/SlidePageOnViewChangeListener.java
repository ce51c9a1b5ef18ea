package com.c35.mtd.pushmail.interfaces;

/** Told when the guide pages scroll to another page. */
public interface SlidePageOnViewChangeListener {

	void OnViewChange(int positionNum, boolean isEcho);
}
