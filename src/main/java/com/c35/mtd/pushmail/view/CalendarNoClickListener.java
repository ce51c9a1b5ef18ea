/*
 * Forwards a tap on the calendar "no" reply to the fragment, together with the row holder and
 * message captured when the listener was built.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.beans.C35Message;

final class CalendarNoClickListener implements View.OnClickListener {

	private final MessageDetailFragment.MessageHolder holder;
	private final C35Message message;
	
	final MessageDetailFragment fragment;
	
	CalendarNoClickListener(MessageDetailFragment fragment, MessageDetailFragment.MessageHolder holder, C35Message message) {
		this.fragment = fragment;
		
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		// The tapped view is ignored; only the captured holder and message are passed on.
		fragment.onCalendarNo(holder, message);
	}
}
