/*
 * Scrolls one layer of a list item back toward zero, 15 pixels per run. It reposts itself every 8
 * ms on the item's handler until getScrollX is 0 or less. The layer is the undo panel when waiting
 * for deletion, the menu when open, and otherwise the front view. At the end that layer is shown
 * and the item re-enabled. Example: a scrollX of 45 finishes on the third run.
 */
package com.c35.mtd.pushmail.view;

final class ScrollCloseRunnable implements Runnable
{
    ScrollCloseRunnable( MessageListItemView messagelistitemview )
    {
    	view = messagelistitemview;
    }

    public void run()
    {
        if ( view.isWaitDelete || view.isMenuOpera )
        {
            if ( view.isWaitDelete )
            {
            	view.setViewEnable( false );
            	view.mBackViewCancel.scrollBy( -15, 0 );
                if ( view.mBackViewCancel.getScrollX() > 0 )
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
                view.setViewEnable( false );
                view.mBackViewMenu.scrollBy( -15, 0 );
                if ( view.mBackViewMenu.getScrollX() > 0 )
                {
                	view.myHandler.postDelayed( this, 8L );
                } else
                {
                	view.showBackMenuView();
                	view.setViewEnable( true );
                }
            }
        } else
        {
        	view.mFrontView.scrollBy( -15, 0 );
            // Only the front-view path reports nowMovCancel, and it does so on every step, not
            // just the last.
            view.mListener.nowMovCancel();
            view.setViewEnable( false );
            if ( view.mFrontView.getScrollX() > 0 )
            {
            	view.myHandler.postDelayed( this, 8L );
            } else
            {
            	view.showFrontView();
            	view.resetFrontBackground();
                view.setViewEnable( true );
            }
        }
    }

    
    final MessageListItemView view;
}
