/*
 * Callback pair reporting the end of an item's hide or show animation.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;

public interface InterfaceSpringAnimation {
	void hideAnimEnd(int position,
			ViewImageExtend extend, View view);

	void showAnimEnd(int position, ViewImageExtend extend, View view);
}
