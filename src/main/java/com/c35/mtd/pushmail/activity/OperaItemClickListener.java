/*
 * Item click listener for the QuickEmail operations list that hands the tapped row's position to
 * doOperas, which acts on that index.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

final class OperaItemClickListener implements AdapterView.OnItemClickListener {
	final QuickEmail email;

    OperaItemClickListener(final QuickEmail email) {
        this.email = email;
	}

	public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		email.doOperas(position);
	}
}
