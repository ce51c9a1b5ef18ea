/*
 * Forwards a click to the menu's listener as item MENU_ID_3, or ignores it while no listener is
 * set.
 */
package com.c35.mtd.pushmail.view.pathmenu;

import android.view.View;

final class MenuItemClickListener3 implements View.OnClickListener {
	final ViewPathMenu	menu;

	MenuItemClickListener3(final ViewPathMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(final View view) {
		if (null != menu.onPathMenuListener) {
			menu.onPathMenuListener.onItemClicked(ViewPathMenu.MENU_ID_3, (ViewImageExtend) view);
		}
	}
}
