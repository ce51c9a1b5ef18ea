/*
 * Bridges the intro-page finish callback to MainActivity login: when navigation reports finished,
 * it runs loginLogic and then clears the listener registered with the NavFinishListener singleton.
 */
package com.c35.mtd.pushmail.main;

import com.c35.mtd.pushmail.interfaces.NavFinishListener;

final class LoginAfterNavListener implements NavFinishListener.SlidePageFinishListener {

	final MainActivity loginAfterNavListener;

	LoginAfterNavListener(MainActivity loginAfterNavListener) {
		this.loginAfterNavListener = loginAfterNavListener;
	}
	@Override
	public final void isNavFinished(boolean navFinished) {
		if(navFinished) {
			loginAfterNavListener.loginLogic();
			NavFinishListener.getInstance().removeOnViewFinishListener();
		}
	}

}
