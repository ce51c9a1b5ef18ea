/*
 * Background task started by RetryClickListener that reloads one message's body for display. It
 * calls loadMessageForView on the fragment's controller with the current account, the message's
 * mail id, the fragment's context and listener, and the fixed flags true, false, false.
 */
package com.c35.mtd.pushmail.view;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.beans.C35Message;

final class LoadMessageTask implements Runnable
{
    LoadMessageTask( RetryClickListener retryclicklistener, C35Message c35message )
    {
    	owner = retryclicklistener;
    	message = c35message;
    }

    public final void run()
    {
    	MessagingController messagingcontroller = owner.fragment.mController;
        EmailApplication.getInstance();
        messagingcontroller.loadMessageForView( EmailApplication.getCurrentAccount(), message.getMailId(), owner.fragment.context, owner.fragment.mC35Listener, true, false, false );
    }

    
    final RetryClickListener owner;
	private final C35Message message;
}
