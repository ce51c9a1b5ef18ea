/*
 * Groups the views of one message-list row as package-visible fields, together with the owning
 * MessageListAdapter; none of the view fields is set here, so each starts null.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.view.EllipsizeTextView;
import com.c35.mtd.pushmail.view.MessageListItemView;

final class MessageListViewHolder {
    MessageListItemView itemView;

    TextView dateView;

    TextView senderView;

    TextView subjectView;

    ImageView readIcon;

    ImageView favoriteIcon;

    ImageView attachmentIcon;

    EllipsizeTextView summaryView;

    LinearLayout itemLayout;

    TextView countView;

    ImageView flagIcon;

    TextView previewView;
    
    final MessageListAdapter adapter;
    
    MessageListViewHolder(MessageListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
