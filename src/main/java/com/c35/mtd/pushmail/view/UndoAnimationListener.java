/*
 * Wraps the undo animation of a list item. It disables the item while the animation runs. At the
 * end it reports onUndo with the item id when a listener is set, and re-enables the item either
 * way.
 */
package com.c35.mtd.pushmail.view;

import android.view.animation.Animation;

final class UndoAnimationListener implements Animation.AnimationListener
{
	UndoAnimationListener( MessageListItemView messagelistitemview )
    {
        view = messagelistitemview;
    }

    public final void onAnimationEnd( Animation animation )
    {
        if ( view.mListener != null )
        {
            view.mListener.onUndo( view.itemId, view );
        }
        view.setViewEnable(true);
    }

    public final void onAnimationRepeat( Animation animation )
    {
    }

    public final void onAnimationStart( Animation animation )
    {
        view.setViewEnable(false);
    }

    
    final MessageListItemView view;
}
