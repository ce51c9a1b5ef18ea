package com.c35.mtd.pushmail.logic;

import java.util.List;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

/**
 * 邮件业务逻辑：帐户列表与发件箱。
 */
public class C35MailBusinessLogic {

	private static C35MailBusinessLogic mInstance;

	private C35MailBusinessLogic() {
	}

	public static synchronized C35MailBusinessLogic getBLInstance() {
		if (mInstance == null) {
			mInstance = new C35MailBusinessLogic();
		}
		return mInstance;
	}

	/**
	 * The accounts with their unread inbox mails: 0 address, 1 unread count, 2 email, 3 uuid. Without
	 * accounts, or when the local store cannot be opened, the cursor is empty.
	 */
	public Cursor getAccountslistCur() {
		List<Account> accounts = C35AccountManager.getInstance().getAccountsFromSP();
		try {
			LocalStore localStore = null;
			for (Account account : accounts) {
				localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
				localStore.saveAccount(account);
			}
			if (localStore != null) {
				return localStore.getAccountsListCursor();
			}
		} catch (MessagingException e) {
			Debug.e("C35MailBusinessLogic", "failfast_AA", e);
		}
		return new MatrixCursor(new String[] { "name", "unread_count", "email", "uuid" });
	}

	/** Puts a mail to send into the account's outbox; the controller sends the outbox afterwards. */
	public void save2OutBox(Account account, C35Message message) throws MessagingException {
		LocalStore localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
		message.setFolderId(EmailApplication.MAILBOX_OUTBOX);
		message.setMailId(localStore.saveMessage(account, message));
	}
}
