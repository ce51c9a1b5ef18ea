package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;

public interface InterfacePathMenu {
	
	/**
	 * Called when a hide animation ends; the arguments match those of onShowAnimEnd.
	 */
	public void onHideAnimEnd(int position,
			ViewImageExtend extend, View view);

	/**
	 * call when a menu item selected.
	 * 
	 * @param position
	 * @param extend
	 */
	void onItemClicked(int position, ViewImageExtend extend);

	/**
	 * call when show animation end.
	 * 
	 * @param position
	 * @param extend
	 * @param view
	 */
	public void onShowAnimEnd(int position, ViewImageExtend extend, View view);
}
