/*
 * Adds each attachment of a forwarded message to the compose screen when run; QuotedBodyRunnable
 * posts it on the compose handler. Attachments whose cid is null are located either through the
 * account's local attachment path or through their file path, and are passed to the compose screen
 * as file URIs.
 */
package com.c35.mtd.pushmail.activity;

import android.net.Uri;

import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;

final class AddAttachmentsRunnable implements Runnable {
    AddAttachmentsRunnable(ComposeMailListener composeMailListener, C35Message msg){

        composeListener = composeMailListener;
        message = msg;
    }

    final ComposeMailListener composeListener;
    private final C35Message message;

    public void run() {
        // A null or empty attachment list adds nothing.
        if (message.getAttachs() == null) {
            return;
        }

        if (message.getAttachs().isEmpty()) {
            return;
        }

        for (C35Attachment att : message.getAttachs()) {
            // Only attachments whose cid is null are added. An attachment with any cid, even an
            // empty one, is left out here.
            if(att.getCid() == null){
                Uri uri = null;
                String Url = "";
                // A content URI takes precedence over a path. Its first path segment is passed to
                // getAttPath together with the account's storage type and the attachment id.
                if ((att.getContent_uri() != null && !att.getContent_uri().equals(""))) {
                    String uType =Uri.parse(att.getContent_uri()).getPathSegments().get(0);
                    String attachId = att.getId();
                    Url = "file://"	+ composeListener.compose.getAttPath(composeListener.compose.mAccount.getLSUriType(),uType,attachId);
                }
                else if (!(att.getPath() == null || att.getPath().equals(""))) {
                    Url = "file://" + att.getPath();
                }

                if (Url != null && !Url.equals(""))
                {
                    uri = Uri.parse(Url);
                }
                // With neither a content URI nor a path, Url stays empty and uri stays null, so
                // the attachment is skipped.
                if (uri == null) {
                    continue;
                }
                composeListener.compose.addAttachment(uri, att.getFileSize(), att.getFileName(),
                        att.getDownState(), att, att
                                .getTime());
            }

        }
    }

}
