/*
 * Focus handler for the compose screen's attachment area. On gaining focus it scrolls to the
 * focused view and gives the attachments layout the highlighted box background; on losing focus it
 * restores the plain box.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.R;

// 附件焦点监听
final class AttachmentFocusListener implements View.OnFocusChangeListener
{
	final MessageCompose	compose;

	AttachmentFocusListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			compose.smoothScroll(v);
			compose.mAttachmentsLayout.setBackgroundResource(R.drawable.writer_mail_edit_box_focuse);
		}
		else
		{
			compose.mAttachmentsLayout.setBackgroundResource(R.drawable.writer_mail_edit_box_bg);
		}
		// Padding is set again after each background swap, because a background drawable can carry
		// its own padding; the bottom stays at 13 pixels.
		compose.mAttachmentsLayout.setPadding(0, 0, 0, 13);
	}
}
