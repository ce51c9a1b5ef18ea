/*
 * Gives press feedback on the attachment action buttons. The touched view's id picks which button
 * of its Attachment is recoloured: white on touch-down (action 0, ACTION_DOWN) and grey on release
 * (action 1, ACTION_UP). Other actions, such as move or cancel, leave the colour as it is. Ids not
 * listed are ignored. The listener always returns false, so the touch is not consumed and click
 * listeners on the same views still fire.
 */
package com.c35.mtd.pushmail.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Attachment;

final class AttachmentTouchListener implements View.OnTouchListener
{
    AttachmentTouchListener( MessageDetailFragment fragment )
    {
        this.fragment = fragment;
    }

    public final boolean onTouch( View v, MotionEvent event )
    {
        // Precondition: every view registered with this listener carries its Attachment as the
        // tag. The unchecked cast fails for any other tag type.
        Attachment attachment = (Attachment) v.getTag();
        switch ( v.getId() )
        {
        case R.id.attachment_download: 
            if ( event.getAction() == 1 )
            {
            	 attachment.downloadButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.downloadButton.setTextColor( Color.WHITE );
            }
            break;

        // Compressed-item downloads use the same attachment.downloadButton as plain downloads, so
        // both ids recolour one button.
        case R.id.compress_item_download: 
            if ( event.getAction() == 1 )
            {
            	attachment.downloadButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.downloadButton.setTextColor( Color.WHITE );
            }
            break;

        case R.id.attachment_save: 
            if ( event.getAction() == 1 )
            {
            	attachment.saveButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.saveButton.setTextColor( Color.WHITE );
            }
            break;

        case R.id.attachment_show: 
            if ( event.getAction() == 1 )
            {
            	attachment.viewButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.viewButton.setTextColor( Color.WHITE );
            }
            break;

        case R.id.attachment_cancel: 
            if ( event.getAction() == 1 )
            {
            	attachment.cancelButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.cancelButton.setTextColor( Color.WHITE );
            }
            break;
            
        case R.id.attachment_preview: 
            if ( event.getAction() == 1 )
            {
            	attachment.previewButton.setTextColor( Color.GRAY );
            }
            if ( event.getAction() == 0 )
            {
            	attachment.previewButton.setTextColor( Color.WHITE );
            }
            break;
        }
        return false;
    }

    
    final MessageDetailFragment fragment;
}
