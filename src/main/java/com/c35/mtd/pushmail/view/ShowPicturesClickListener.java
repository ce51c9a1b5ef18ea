/*
 * Loads a message's pictures on request. With a network connection, it clears the message's
 * show-pictures and failed flags and hides the show-pictures section. It then asks the hosting
 * activity to show the pictures, so the fragment's context must be a MessageViewActivity for that
 * cast to succeed. Without a connection it only shows a no-network toast.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.MessageViewActivity;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.MailToast;

final class ShowPicturesClickListener implements View.OnClickListener
{
    ShowPicturesClickListener( MessageDetailFragment messagedetailfragment, C35Message c35message, MessageDetailFragment.MessageHolder messageholder )
    {
        fragment = messagedetailfragment;
        message = c35message;
        holder = messageholder;
    }

    public final void onClick( View v )
    {
        if ( ShowNoConnectionActivity.isConnectInternet() )
        {
        	message.setNeedShowPicturesSectionFlag( false );
            message.setLoadFailed( false );
            holder.showPicturesSection.setVisibility( View.GONE );
            ((MessageViewActivity)fragment.context).onShowPictures( message);
        } else
        {
        	 MailToast.makeText( EmailApplication.getInstance(), fragment.getString( R.string.no_network_toast ), 1 ).show();
        }
    }

    
    final MessageDetailFragment fragment;
    private final C35Message message;
    private final MessageDetailFragment.MessageHolder holder;
}
