/*
 * Moves one layer of a list item right by 15 pixels per run, the mirror of ScrollCloseRunnable. It
 * reposts every 8 ms while getScrollX stays negative, then shows the layer and re-enables the
 * item. The layer is the front view when idle, the undo panel when waiting for deletion, and the
 * menu when open. For example, a scrollX of -30 needs two runs: -15, then 0.
 */
package com.c35.mtd.pushmail.view;

final class ScrollOpenRunnable implements Runnable
{
    ScrollOpenRunnable( MessageListItemView messagelistitemview )
    {
    	view = messagelistitemview;
    }

    public void run()
    {
    	if ( !view.isWaitDelete && !view.isMenuOpera )
    	{
    	    view.mFrontView.scrollBy( 15, 0 );
            view.setViewEnable( false );
            if ( view.mFrontView.getScrollX() < 0 )
            {
            	view.myHandler.postDelayed( this, 8L );
            } else
            {
            	view.showFrontView();
            	view.resetFrontBackground();
                view.setViewEnable( true );
            }
            // Reported after each front-view step, whether or not another run was posted.
            view.mListener.nowMovCancel();
    	} else
        {
            if ( view.isWaitDelete )
            {
            	 view.mBackViewCancel.scrollBy( 15, 0 );
                 view.setViewEnable( false );
                 if ( view.mBackViewCancel.getScrollX() < 0 )
                 {
                	 	view.myHandler.postDelayed( this, 8L );
                 } else
                 {
                	 view.showBackCancelView();
                     view.setViewEnable( true );
                 }
            } else
            if ( view.isMenuOpera )
            {
            	view.mBackViewMenu.scrollBy( 15, 0 );
                view.setViewEnable( false );
                if ( view.mBackViewMenu.getScrollX() < 0 )
                {
                	 view.myHandler.postDelayed( this, 8L );
                } else
                {
                	 view.showBackMenuView();
                     view.setViewEnable( true );
                }
            }
        }
    }

    
    final MessageListItemView view;
}
