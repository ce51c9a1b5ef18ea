/*
 * Forwards a tap on a calendar invitation's yes control to the fragment's onCalendarYes. It passes
 * the holder and message captured at construction, so each listener instance is bound to one
 * message entry.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.beans.C35Message;

final class CalendarYesClickListener implements View.OnClickListener
{
    CalendarYesClickListener( MessageDetailFragment messagedetailfragment, MessageDetailFragment.MessageHolder messageholder, C35Message c35message )
    {
        fragment = messagedetailfragment;
        holder = messageholder;
        message = c35message;
    }

    public final void onClick( View v )
    {
    	fragment.onCalendarYes(holder, message);
    }

    
    final MessageDetailFragment fragment;
	private final MessageDetailFragment.MessageHolder holder;
    private final C35Message message;
}
