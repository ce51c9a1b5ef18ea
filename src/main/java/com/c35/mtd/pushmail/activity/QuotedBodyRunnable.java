/*
 * Runs on the UI thread once the source body is loaded and fills the compose screen according to
 * the intent action. Reply and reply-all render the quoted body in the quoted-text view. Forward
 * renders it the same way and posts AddAttachmentsRunnable. Draft editing puts the plain text in
 * the editor and posts AddAttachmentsSizeRunnable. Afterwards focus is set, and the screen is
 * marked as processed and not needing a save.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.beans.C35Message;

final class QuotedBodyRunnable implements Runnable {
    QuotedBodyRunnable(ComposeMailListener composeMailListener, C35Message msg) {
        this.composeListener = composeMailListener;
        message = msg;
    }

    final ComposeMailListener composeListener;
    private final C35Message message;

    public void run() {

        String content;
        // message是要回复/转发的邮件信息
        final String action = composeListener.compose.getIntent().getAction();
        // 回复或者是回复全部
        if ("com.c35.mtd.pushmail.intent.action.REPLY".equals(action) || "com.c35.mtd.pushmail.intent.action.REPLY_ALL".equals(action)) {
            // 邮件正文显示
            if (message.getHyperText() != null) {
                // HTML is preferred, with cid images resolved. Only when the HTML is null is the
                // plain text converted by pText2Html.
                String Html = ComposeMailListener.resolveInlineAttachments(message);
                content = Html;
            } else {
                String plainText = message.getPlainText();
                String pText2html = composeListener.compose.pText2Html(plainText);
                content = pText2html;
            }

            // A null or empty body shows "..." in the reply view; the forward branch below has no
            // such fallback.
            if (content == null || content.length() <= 0) {
                content = "...";
            }
            composeListener.compose.mQuotedTextBar.setVisibility(View.VISIBLE);
            composeListener.compose.mQuotedText.setVisibility(View.VISIBLE);
            // 回复或者是回复全部的邮件正文子URL为"email://"
            composeListener.compose.mQuotedText.loadDataWithBaseURL("email://", content, "text/html", "utf-8",
                    null);
        } else if ("com.c35.mtd.pushmail.intent.action.FORWARD".equals(action)) {

            if (message.getHyperText() != null) {
                String Html = ComposeMailListener.resolveInlineAttachments(message);
                content = Html;
            } else {
                String plainText = message.getPlainText();
                String pText2html = composeListener.compose.pText2Html(plainText);
                content = pText2html;
            }

            composeListener.compose.mQuotedTextBar.setVisibility(View.VISIBLE);
            composeListener.compose.mQuotedText.setVisibility(View.VISIBLE);

            // 转发子URL为"email://"
            composeListener.compose.mQuotedText.loadDataWithBaseURL("email://", content, "text/html", "utf-8",
                    null);

            // add Attach to this Message
            composeListener.compose.mHandler.post(new AddAttachmentsRunnable(composeListener,message));
        }
        else if ("com.c35.mtd.pushmail.intent.action.EDIT_DRAFT".equals(action)) {
            // editDraft
            String plain = message.getPlainText();
            // Only plain text is restored; a draft with a null plain text leaves the editor as it
            // was.
            if (plain != null) {
                composeListener.compose.mMessageContentView.setText(plain);
            }
            // Posted to the handler, so attachments are added after this run returns.
            composeListener.compose.mHandler.post(new AddAttachmentsSizeRunnable(composeListener,message) );

        }

        composeListener.compose.setNewMessageFocus();
        // 首先将页面设计为已经处理状态，表示原邮件信息(回复、转发原邮件信息)已经被加入到了新邮件中了
        composeListener.compose.mSourceMessageProcessed = true;
        // Cleared last, so that text set while filling the screen above does not count as a user
        // edit.
        composeListener.compose.mDraftNeedsSaving = false;

    }

}
