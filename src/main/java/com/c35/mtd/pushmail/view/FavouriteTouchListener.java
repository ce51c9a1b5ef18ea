/*
 * Toggles a message's favourite (important) flag when a touch-down lands near the star icon. The
 * hit box is the icon's bounds grown by 20dp on each side, converted to pixels with the display
 * density. The new flag is written to the message and shown on the icon at once. A
 * FavouriteUpdateTask is then queued on the common thread pool to persist it through the
 * controller. The listener never consumes the event.
 */
package com.c35.mtd.pushmail.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.beans.C35Message;

final class FavouriteTouchListener implements View.OnTouchListener
{
    FavouriteTouchListener( MessageDetailFragment fragment, MessageDetailFragment.MessageHolder holder, C35Message message )
    {
        this.fragment = fragment;
        this.holder = holder;
        this.message = message;
    }

    public final boolean onTouch( View v, MotionEvent motionEvent )
    {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        float density = fragment.context.getResources().getDisplayMetrics().density;
        // Example: on a screen with density 2.0, 20F * 2.0 gives 40 pixels of slack around each
        // edge of the star.
        int padding = (int) ( density * 20F );
        ImageView favourite = holder.favourite;
        int left = favourite.getLeft() - padding;
        int right = favourite.getRight() + padding;
        int bottom = favourite.getBottom() + padding;
        int top = favourite.getTop() - padding;
        switch ( motionEvent.getAction() )
        {
        case 1:
        default:
            return false;
            
        case 0:
            // touch-down inside the enlarged star area toggles the favourite flag
            if ( x < right && x > left && y > top && y < bottom )
            {
            	// Only a flag of 1 becomes 0; any other value, including 0, becomes 1.
            	int flag = message.getImportantFlag().intValue();
                int flagValue;
                if ( flag == 1 )
                {
                	flagValue = 0;
                } else
                {
                    flagValue = 1;
                }
                message.setImportantFlag( flagValue );
                if ( message.getImportantFlag().intValue() == 1 )
                {
                    favourite.setImageDrawable( fragment.mAdapter.mFavoriteIconOn );
                } else
                {
                    favourite.setImageDrawable( fragment.mAdapter.mFavoriteIconOff );
                }
                // Queued after the icon update, so the UI change does not wait for the persisting
                // call.
                C35MailThreadPool.getInstance( C35MailThreadPool.ENUM_Thread_Level.TL_common ).submit( new FavouriteUpdateTask( this, message) );
                return false;
            }
            break;
        }
        
        return false;
    }

    
    final MessageDetailFragment fragment;
	private final MessageDetailFragment.MessageHolder holder;
    private final C35Message message;
}
