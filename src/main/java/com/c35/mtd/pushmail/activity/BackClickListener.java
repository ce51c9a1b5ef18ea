/*
 * Click listener that closes the QuickEmail screen by popping it from the shared activity stack
 * manager instead of finishing it directly.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class BackClickListener implements View.OnClickListener {
	final QuickEmail email;

    BackClickListener(final QuickEmail email) {
        this.email = email;
	}

	public final void onClick(final View v) {
		ActivityStackManager.getInstance().popActivity(email);
	}
}
