/*
 * Redraws the fragment's item when a message load ends, whether it finished or failed.
 */
package com.c35.mtd.pushmail.view;

import com.c35.mtd.pushmail.interfaces.LoadMessageListener;

final class MessageDetailLoadCallback implements LoadMessageListener.LoadMessageCallback {

	final MessageDetailFragment fragment;
	
	MessageDetailLoadCallback(MessageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void loadMessageFinishedOrFailed() {
		// The view, position and show flag are read from the fragment when the callback fires, not
		// when it was created.
		fragment.refreshItemView(fragment.mView, fragment.mPosition, fragment.mIsForShow);
	}

}
