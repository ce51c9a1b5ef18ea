/*
 * Retries loading a message whose body failed to load. With a network connection, it clears the
 * retry and failed flags and swaps the retry button and hint for the progress bar and preview
 * text. It then queues a LoadMessageTask on the immediate thread pool. Without a connection it
 * only shows a no-network toast.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.MailToast;

final class RetryClickListener implements View.OnClickListener
{
    RetryClickListener( MessageDetailFragment messagedetailfragment, C35Message c35message, MessageDetailFragment.MessageHolder messageholder, int i )
    {
        fragment = messagedetailfragment;
        message = c35message;
        holder = messageholder;
        position = i;
    }

    public final void onClick( View view )
    {
        if ( ShowNoConnectionActivity.isConnectInternet() )
        {
            message.setNeedRetry( false );
            holder.btnRetry.setVisibility( View.GONE );
            holder.hintText.setVisibility( View.GONE);
            holder.pb_loading.setVisibility( View.VISIBLE );
            holder.previewText.setVisibility( View.VISIBLE );
            // The failed flag is cleared on the adapter's entry at the stored position, while the
            // retry flag was cleared on the captured message. The position must still index the
            // adapter's list when the click happens.
            C35Message c35message1 = (C35Message)fragment.mAdapter.getMessages().get( position );
            c35message1.setLoadFailed( false );
            C35MailThreadPool.getInstance( C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce ).submit(new LoadMessageTask(this,message));
        } else
        {
            MailToast.makeText( EmailApplication.getInstance(), fragment.getString( R.string.no_network_toast ), 1 ).show();
        }
    }

    
    final MessageDetailFragment fragment;
    private final C35Message message;
    private final MessageDetailFragment.MessageHolder holder;
    private final int position;
}
