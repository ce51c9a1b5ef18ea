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
		// Clicks are routed by view id, and unknown ids are ignored. Every branch except download
		// needs the context to be a MessageViewActivity.
		switch (v.getId()) {
		case R.id.bt_message_download:
		// Both download buttons go to the same handler.
		case R.id.item_attach_mark_download:
			fragment.onDownLoad(v);
			break;
		case R.id.bt_message_save:
			((MessageViewActivity) fragment.context).onSave(v);
			break;
		case R.id.bt_message_view:
			((MessageViewActivity) fragment.context).onView(v);
			break;
		case R.id.bt_message_pre_view:
			((MessageViewActivity) fragment.context).onPreView(v);
			break;
		case R.id.bt_message_cancel_down:
			((MessageViewActivity) fragment.context).onCancelDownLoad(v);
			break;

		case R.id.lt_attach_info:
			((MessageViewActivity) fragment.context).onAttachUnfold(v);
			break;
		}	
	}
		
		
}
