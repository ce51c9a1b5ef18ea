/*
 * Background task that saves a message's favourite state through the fragment's controller for the
 * current account. It sends true only when the message's important flag equals 1 at the moment the
 * task runs.
 */
package com.c35.mtd.pushmail.view;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35Message;

final class FavouriteUpdateTask implements Runnable
{
    FavouriteUpdateTask( FavouriteTouchListener favouriteTouchListener, C35Message message )
    {
    	owner = favouriteTouchListener;
    	this.message = message;
    }

    public final void run()
    {
    	owner.fragment.mController.setFavorite( EmailApplication.getCurrentAccount(), message.getMailId(), message.getImportantFlag().intValue() == 1 );
    }

    
    final FavouriteTouchListener owner;
    private final C35Message message;
}
