/*
 * Reacts to taps and swipes on a row of the desktop notification list. It works through the
 * account, context and list view held by its DeskTopMessageAdapter.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.view.DeskTopListItemView;

final class DeskTopItemListener implements DeskTopListItemView.FlingItemListener {


	final DeskTopMessageAdapter holder;

	DeskTopItemListener(final DeskTopMessageAdapter deskTopMessageAdapter) {

		holder = deskTopMessageAdapter;

	}

	@Override
	public final void onClicked(final C35Message message) {
		// 1. 切换为要查看的账号
		Debug.i("DeskTopNotifyActivity",
				"切换成当前账号并显示邮件详情");
		// Switches the default account to the row's account before opening the message view, so
		// the view opens under the notified account.
		C35AccountManager.getInstance().changeDefaultAccount(
				holder.account.getUuid());

		MessageViewActivity.actionView(holder.context,
				"inbox", message.getMailId(),
				holder.view.uids, "inbox");

		// After the view is started, closes that account's notification window and empties the
		// shared static message list.
		EmailApplication.removeWindowByUserId(holder.account.getUuid());
		DeskTopNotifyView.messages.clear();
	}

	@Override
	public final void onLongClicked(final C35Message message) {

	}

	@Override
	public final void onDeleted(final C35Message message) {
		holder.view.deleteCell(message, true);

	}
	@Override
	public final void onRemove(final C35Message message) {
		// Unlike onDeleted, this passes null to deleteCell instead of the message.
		holder.view.deleteCell(null, true);
	}
	@Override
	public final void onUndo(final C35Message message) {
		// Undo clears the message's deleted flag and drops the pending delete held in
		// waitDeleteMessage.
		message.setDeleted(false);
		holder.view.waitDeleteMessage = null;
	}

}
