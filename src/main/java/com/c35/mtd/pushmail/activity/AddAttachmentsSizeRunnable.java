/*
 * Draft-editing counterpart of the attachment loader. It adds each attachment whose cid is null or
 * empty to the compose screen, then stores a total size in the static
 * MessageCompose.allAttachmentSize. Only attachments found through a file path are summed;
 * attachments found through a content URI are added but not counted.
 */
package com.c35.mtd.pushmail.activity;

import android.net.Uri;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;

final class AddAttachmentsSizeRunnable implements Runnable {

    AddAttachmentsSizeRunnable(ComposeMailListener composeMailListener, C35Message msg){
        composeListener = composeMailListener;
        message = msg;
    }

    final ComposeMailListener composeListener;
    private final C35Message message;

    public void run() {

        // The early return leaves allAttachmentSize untouched, so it keeps whatever value it held
        // before.
        if (message.getAttachs() == null || message.getAttachs().isEmpty()) {
            Debug.d("MessageCompose", "message.getAttachs is null");
            return;
        }
        // Boxed running total, unboxed on each addition. For example, two path attachments of 100
        // and 250 bytes give 350.
        Long allSize = 0L;

        for (C35Attachment att : message.getAttachs()) {

            // Inline attachments (a non-empty cid) are neither added nor counted.
            if( att.getCid() != null && !att.getCid().equals("") ){

                continue;
            }

            Uri uri = null;
            String Url = "";
            if ((att.getContent_uri() != null && !att.getContent_uri().equals(""))) {
                String uType =Uri.parse(att.getContent_uri()).getPathSegments().get(0);
                String attachId = att.getId();

                Url = "file://"	+ composeListener.compose.getAttPath(composeListener.compose.mAccount.getLSUriType(),uType,attachId);
            }
            else if ( (att.getPath() != null && !att.getPath().equals("")) ) {
                Url = "file://" + att.getPath();
                // The size is summed here, in the path branch only, before the URI is built.
                allSize = allSize + att.getFileSize();
            }

            if(Url != null && !Url.equals("")){
                uri = Uri.parse(Url);
            }

            if (uri == null) {
                continue;
            }

            composeListener.compose.addAttachment(uri, att.getFileSize(), att.getFileName(), att
                    .getDownState(), att, att.getTime());
        }
        // Written once after the loop. Because the field is static, the value is shared through
        // the MessageCompose class rather than one screen.
        MessageCompose.allAttachmentSize = allSize;
    }
}
