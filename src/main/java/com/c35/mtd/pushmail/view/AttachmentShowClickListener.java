/*
 * Handles a tap on the show-attachments control of a message entry. It asks the fragment to build
 * the attachment views for the captured message and holder, then hides the control. The hide runs
 * only after makeAttachments returns normally.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.beans.C35Message;

final class AttachmentShowClickListener implements View.OnClickListener
{
    AttachmentShowClickListener( MessageDetailFragment fragment, C35Message message, MessageDetailFragment.MessageHolder holder )
    {
        this.fragment = fragment;
        this.message = message;
        this.holder = holder;
    }

    public final void onClick( View v )
    {
    	fragment.makeAttachments(message, holder);
        holder.showAttachments.setVisibility( View.GONE );
    }

    
    final MessageDetailFragment fragment;
    private final C35Message message;
    private final MessageDetailFragment.MessageHolder holder;
}
