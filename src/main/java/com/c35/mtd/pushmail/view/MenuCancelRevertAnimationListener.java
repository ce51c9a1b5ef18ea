/*
 * Locks the list item while a menu-cancel revert animation plays. On its end it reports
 * onMenuCancel with the item's id and re-enables the item, step for step the same as
 * MenuCancelAnimationListener.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class MenuCancelRevertAnimationListener implements Animation.AnimationListener
{

	MenuCancelRevertAnimationListener( MessageListItemView messagelistitemview )
    {
        view = messagelistitemview;
    }

    public final void onAnimationEnd( Animation animation )
    {
        // 执行callback
        view.mListener.onMenuCancel( view, view.itemId );

        // 重新处理屏幕滑动的事件
        view.setViewEnable(true);        
        
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
    	view.setViewEnable( false );
    }


    
    final MessageListItemView view;

	
}
