/*
 * Finishes a menu-item animation on a list item. When it ends, action 1, 2 or 3 reports reply,
 * reply-all or forward for the item's entry; any other value reports nothing. The menu is then
 * cancelled, the front view shown and the item re-enabled.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class MenuActionAnimationListener implements Animation.AnimationListener
{
    MenuActionAnimationListener( MessageListItemView messagelistitemview, int i )
    {
        view = messagelistitemview;
        action = i;
    }

    public final void onAnimationEnd( Animation animation )
    {
        if ( view.mListener != null )
        {
            switch ( action )
            {
            case 1:
            	view.mListener.noMenuReply( view.qei);
                break;

            case 2:
            	view.mListener.noMenuReplyAll( view.qei);
                break;

            case 3:
            	view.mListener.noMenuForward( view.qei);
                break;
            }
        }
        // This call sits outside the null check above, so mListener must be set when the animation
        // ends.
        view.mListener.onMenuCancel( view, view.itemId );
        view.isMenuOpera = false;
        view.showFrontView();
        view.setViewEnable( true );
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
    	view.setViewEnable( false );
    }

    
    final MessageListItemView view;
    private final int action;
}
