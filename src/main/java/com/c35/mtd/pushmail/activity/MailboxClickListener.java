/*
 * Opens the mailbox whose name and id are stored as view tags under folderlist_set_foldername and
 * folderlist_set_folderid. Both tags must be Strings, or the casts fail.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.R;

final class MailboxClickListener implements View.OnClickListener {
    MailboxClickListener(MessageList messageList){
        this.messageList = messageList;
    }

    final MessageList messageList;

    public void onClick(View view) {
        MessageList.actionHandleMailbox(messageList.context, (String) view.getTag(R.integer.folderlist_set_foldername), (String) view.getTag(R.integer.folderlist_set_folderid));

    }
}
