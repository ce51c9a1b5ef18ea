package com.c35.mtd.pushmail.activity;

import android.database.Cursor;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.AlertDlgUtils;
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
		// Op IDs are fixed by the menu items. Unknown IDs do nothing.
		switch (item.getOpID()) {
		// 账户设置
		case 4:
			messageList.onAccountSetting();// 点击设置,跳转到账户设置
			break;
		// 搜索
		case 2:
			SearchActivity.actionSearch(messageList.mContext);// 设置跳转至搜索 的 方法
			break;
		// 35应用功能
		case 5:
			C35AppList.actionHandleC35AppList(messageList);
			break;
		// 广告视图
		case 6:
			AlertDlgUtils.showAdVideoAlertDlg(messageList);
			break;
		// 退出程序
		case 3:
			ActivityStackManager.getInstance().exitApp();
			break;
		// 重发发件箱中的全部邮件
		case 7:
			Cursor cursor = messageList.mAdapter.getCursor();
			// Resending needs rows in the current list's cursor. An empty or missing cursor only
			// shows a toast.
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
