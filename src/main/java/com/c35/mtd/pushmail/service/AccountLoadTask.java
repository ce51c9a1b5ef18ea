/*
 * Runnable that clears the controller's message queue, collects account UUIDs from the
 * business-logic cursor and moves the default account to the front. If the first account's receive
 * mode is accepted, it then has the controller fetch undownloaded mails for each account in turn
 * until a global stop flag is set.
 */
package com.c35.mtd.pushmail.service;

import android.database.Cursor;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;
import com.c35.mtd.pushmail.logic.ReceiveMessageModeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号加载的线程池任务
 * @ClassName: AccountLoadTask
 * 
 */
final class AccountLoadTask implements Runnable {
	final PushMailService service;

	private final int time = 0;

	private final int retryTime = 3;

	List<String> accountUuids = null;

	AccountLoadTask(PushMailService service) {
		this.service = service;
		accountUuids = new ArrayList<String>();
	}

	@Override
	public final void run() {
		service.mController.clearMessagesQueue();
		Cursor listCur = C35MailBusinessLogic.getBLInstance().getAccountslistCur();
		// time is fixed at 0 and retryTime at 3, so this branch is always taken.
		if (time < retryTime) {
			String account = null;
			C35AccountManager accountManager = C35AccountManager.getInstance();
			while (listCur.moveToNext()) {
				account = listCur.getString(0);
				// Column 0 is only logged; column 3 is the value collected as the account UUID.
				accountUuids.add(listCur.getString(3));
				Debug.d("PushMailService", "PushMailService返回的账号列表" + account);
			}
			listCur.close();

			// 将默认帐号移到列表首位
			for (int i = 0; i < accountUuids.size(); i++) {
				String uuid = accountManager.getDefaultAccountUuid();
				if (i != 0) {
					// The default account trades places with index 0; for example, [a, b, c] with
					// default c becomes [c, b, a] when i reaches 2.
					if (accountUuids.get(i).equals(uuid)) {
						accountUuids.set(i, accountUuids.get(0));
						accountUuids.set(0, uuid);
					}
				}
			}

			if (null != accountUuids && accountUuids.size() > 0) {
				// Only the first account's receive mode decides whether any downloads start.
				if (ReceiveMessageModeUtil.setReceiveMailMode(accountManager.getAccount(
						accountUuids.get(0)).getRecvMailMode())) {
					Debug.v("PushMailService", "完整模式，继续加载正文！！");
					// isStopDownload is checked before each account, so raising it stops the loop
					// between accounts.
					for (int i = 0; i < accountUuids.size() && !GlobalVariable.isStopDownload; i++) {
						Account account2 = accountManager.getAccount(accountUuids.get(i));
						service.mController.getUnDownloadMails(account2);
					}
				}
			}

		}
	}
}
