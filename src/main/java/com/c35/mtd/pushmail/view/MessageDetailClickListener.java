/*
 * Routes clicks on the attachment controls of the message detail view by view id. Download clicks
 * go to the fragment; save, show, preview, cancel and unfold go to the hosting
 * MessageViewActivity.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.MessageViewActivity;

final class MessageDetailClickListener implements View.OnClickListener {

	final MessageDetailFragment fragment;
	
	MessageDetailClickListener(MessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Ids not listed below are ignored.
		switch (v.getId()) {
		case R.id.attachment_download:
		// The archive item's download button shares the attachment download path.
		case R.id.compress_item_download:
			fragment.onDownLoad(v);
			break;
		case R.id.attachment_save:
			((MessageViewActivity) fragment.context).onSave(v);
			break;
		case R.id.attachment_show:
			((MessageViewActivity) fragment.context).onView(v);
			break;
		case R.id.attachment_preview:
			((MessageViewActivity) fragment.context).onPreView(v);
			break;
		case R.id.attachment_cancel:
			((MessageViewActivity) fragment.context).onCancelDownLoad(v);
			break;

		case R.id.attachment_icon_face:
			((MessageViewActivity) fragment.context).onAttachUnfold(v);
			break;
		}	
	}
		
		
}
