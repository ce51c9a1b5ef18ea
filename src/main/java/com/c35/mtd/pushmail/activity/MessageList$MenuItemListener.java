/*
 * Routes menu taps on the message list to MessageList actions by each item's operation ID; IDs
 * without a case do nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;

import java.util.HashSet;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.view.FCMenu;
import com.c35.mtd.pushmail.view.MenuItem;

/**
 * MenuItem监听,跳转
 *
 */
public class MessageList$MenuItemListener implements FCMenu.MenuItemOnClickListener {
	final MessageList messageList;

	public MessageList$MenuItemListener(final MessageList messageList) {
		this.messageList = messageList;
	}

	@Override
	public void onItemClicked(MenuItem item) {
		switch (item.getOpID()) {
		// 账户设置
		case 4:
			messageList.onAccountSetting();// 点击设置,跳转到账户设置
			break;
		// 搜索
		case 2:
			SearchActivity.actionSearch(messageList.mContext);// 设置跳转至搜索 的 方法
			break;
		// 全部已读
		case 5:
			messageList.onMarkAllSelected(true);
			// Selecting all fills the adapter's selection, which is copied into a new set before
			// the next line deselects it, so the batch task keeps the full set.
			new BatchMessageTask(messageList, messageList.mContext, 3, false).execute(new HashSet<Long>(messageList.mAdapter.getSelectedSet()));
			messageList.onMarkAllSelected(false);
			break;
		// 邮件夹
		case 6:
			messageList.onFolders();
			break;
		// 筛选
		case 3:
			messageList.onClick(messageList.findViewById(R.id.layout_title));
			break;
		// 重发发件箱中的全部邮件
		case 7:
			Cursor cursor = messageList.mAdapter.getCursor();
			// A missing or empty outbox cursor shows a toast and returns without resending.
			if (cursor == null || cursor.getCount() == 0) {
				MailToast.makeText(R.string.activity_message_list_no_outbox_message, 0).show();
				return;
			}
			messageList.resendAllMessageOfOutbox();
			break;
		default:
			break;
		}
	}

}
